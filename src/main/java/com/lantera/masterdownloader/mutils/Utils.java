/*
 * Static helpers that read from the platform the app's own version, whether another package is
 * installed, the device name, the developer-settings flag, the installer and the installed-app
 * count.
 */
package com.lantera.masterdownloader.mutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class Utils {

    /**
     * Returns null when the package manager does not know the name; the two version getters then
     * fall back to an empty name and 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getAppBuild(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Answers with the strings 1 or 0 rather than a boolean.
     */
    public static String isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return "1";
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String getDeviceName() {
        // Avoids repeating the maker's name: with manufacturer Maker, model Maker Z stays Maker Z,
        // and model Z becomes Maker Z. The match is case-sensitive.
        if (Build.MODEL.startsWith(Build.MANUFACTURER)) {
            return Build.MODEL;
        }
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static boolean isDevMode(Context context) {
        // Reads the global development-settings flag; an absent value counts as 0, meaning off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static String getInstaller(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    public static int getNumberAppInstall(Context context) {
        return context.getPackageManager().getInstalledApplications(0).size();
    }
}
