/*
 * Callback contract for reporting whether a license check succeeded or failed.
 */
package com.lantera.masterdownloader.mutils;

public interface LicenseListener {
    void onLicenseSuccess();
    void onLicenseFail();
}
