package com.lantera.masterdownloader.mutils;

/**
 * Told whether a rewarded ad granted its reward or could not be shown.
 */
public interface AdRewardListener {
    void onRewarded();
    void onAdNotAvailable();
}
