/*
 * Gson wrapper whose list field is filled from the JSON key "notices".
 */
package com.lantera.masterdownloader.mutils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotifyResult {
    @SerializedName("notices")
    public List<Notify> notices;
}
