/*
 * Client settings that Gson fills from the server's JSON; each @SerializedName value is the JSON
 * key.
 */
package com.lantera.masterdownloader.mutils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClientConfig {
    /**
     * A value of 1 lets HomeFragment offer downloads from YouTube watch pages.
     */
    @SerializedName("is_accept")
    public int is_accept;
    @SerializedName("is_premium")
    public int is_premium;
    @SerializedName("is_noti")
    public int is_noti;
    @SerializedName("new_noti")
    public boolean new_noti;
    @SerializedName("license")
    public String license;
    @SerializedName("current_build")
    public int current_build;
    @SerializedName("per_ad_banner")
    public int per_ad_banner;
    /**
     * per_ad_full and per_ad_reward act as percent chances: InterstitialUtils compares them with a
     * draw from 0 to 99.
     */
    @SerializedName("per_ad_full")
    public int per_ad_full;
    @SerializedName("per_ad_reward")
    public int per_ad_reward;
    @SerializedName("delay_show_reward")
    public int delay_show_reward;
    @SerializedName("total_full_admob")
    public int total_full_admob;
    @SerializedName("total_reward_admob")
    public int total_reward_admob;
    /**
     * A key missing from the reply keeps the empty default. For id_full_ad and id_reward_ad, that
     * makes InterstitialUtils skip loading.
     */
    @SerializedName("id_banne_ad")
    public String id_banne_ad = "";
    @SerializedName("id_full_ad")
    public String id_full_ad = "";
    @SerializedName("id_reward_ad")
    public String id_reward_ad = "";
    @SerializedName("id_banner_fb_home")
    public String id_banner_fb_home = "";
    @SerializedName("id_full_fb")
    public String id_full_fb = "";

    // Filled by MainActivity from is_accept, not sent by the server.
    public transient List<String> urlAccept;
}
