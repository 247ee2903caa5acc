package com.lantera.masterdownloader;

public class Constants {
    public static final String log_tag = "masterdownloader";
    // Prefix of the device id that getConfigOnline creates on first start.
    public static final String pre_uuid = "md-";
    // Milliseconds the "Show ads..." spinner stays up before an interstitial.
    public static final int DELAY_ADS = 1000;
    // Base address of the app's API (license, active code, notices, purchase).
    public static final String api_server = "https://api.server.example/";
}
