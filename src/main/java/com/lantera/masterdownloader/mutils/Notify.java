/*
 * Gson-mapped notice record: each public field is filled from the JSON key named in its
 * SerializedName annotation.
 */
package com.lantera.masterdownloader.mutils;

import com.google.gson.annotations.SerializedName;

public class Notify {
    @SerializedName("id")
    public int id;
    @SerializedName("msg")
    public String msg;
    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;
    @SerializedName("time")
    public GsonCompatibleDate time;
}
