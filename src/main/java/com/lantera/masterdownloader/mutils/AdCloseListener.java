package com.lantera.masterdownloader.mutils;

/**
 * Told whether an interstitial was shown and then closed, or not shown.
 */
public interface AdCloseListener {
    void onAdClose();
    void onNoAd();
}
