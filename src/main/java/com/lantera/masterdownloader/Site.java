/*
 * Gson model holding a single url string, read from the JSON key url.
 */
package com.lantera.masterdownloader;

import com.google.gson.annotations.SerializedName;

public class Site {
    @SerializedName("url")
    public String url;
}
