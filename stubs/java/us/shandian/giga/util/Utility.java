// Small replacement for the giga download library, which no registry here serves.
package us.shandian.giga.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import androidx.preference.PreferenceManager;

public class Utility {
    public static final String KEY_DOWNLOAD_PATH = "download_path";
    public static final String KEY_DEFAULT_RESOLUTION = "default_resolution";
    public static final String DEFAULT_RESOLUTION = "720p";

    /** Puts the default download folder and resolution into the settings when they are unset. */
    public static void initDownloadSetting(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_DOWNLOAD_PATH)) {
            editor.putString(KEY_DOWNLOAD_PATH, Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        }
        if (!prefs.contains(KEY_DEFAULT_RESOLUTION)) {
            editor.putString(KEY_DEFAULT_RESOLUTION, DEFAULT_RESOLUTION);
        }
        editor.apply();
    }
}
