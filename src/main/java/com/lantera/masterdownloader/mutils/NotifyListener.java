/*
 * Callback contract that delivers a fetched notice list on success or signals failure.
 */
package com.lantera.masterdownloader.mutils;

public interface NotifyListener {
    void getNotifySuccess(NotifyResult result);
    void getNotifyFail();
}
