package com.lantera.masterdownloader.mutils;

/**
 * Receives ApiManager.activeCode's outcome: success, expired code, or anything else as invalid.
 */
public interface ActiveCodeListener {
    void onActiveCodeSuccess();
    void onActiveCodeTimeFail();
    void onActiveCodeInvalidCode();
}
