/*
 * Preference-screen version of the settings. onCreate inflates pref_setting, wires the
 * other-downloads and premium entries and shows the app version. loadSetting then either links the
 * download-folder entry to DownloadActivity or removes it, depending on the client config's
 * is_accept. It is first attempted from onViewCreated and runs its body at most once.
 */
package com.lantera.masterdownloader;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.lantera.masterdownloader.mutils.InterstitialUtils;
import com.lantera.masterdownloader.mutils.Utils;

import us.shandian.giga.ui.DownloadActivity;

public class SettingFragment extends PreferenceFragmentCompat  {

    private SharedPreferences mPrefs;

    /**
     * Left empty; the screen is filled in onCreate instead.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadSetting();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences are added right after super.onCreate so the findPreference calls below can
        // find them; each lookup expects its key to exist in pref_setting.
        addPreferencesFromResource(R.xml.pref_setting);
        mPrefs = getContext().getSharedPreferences(MainActivity.PREFEREN_NAME, Context.MODE_PRIVATE);

        Preference downloadPreference1 = findPreference(getString(R.string.key_download_other_folder));
        downloadPreference1.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
                return true;
            }
        });

        Preference proPreference = findPreference(getString(R.string.key_premium));
        // The premium flag is read once here: a purchased state disables the entry, otherwise the
        // click handler checks the flag again at tap time, since it may change while the screen is
        // open.
        if (mPrefs.getInt("premium", 0) == 1) {
            proPreference.setEnabled(false);
            proPreference.setSummary("Purchased");
        } else {
            proPreference.setOnPreferenceClickListener(preference -> {

                if (mPrefs.getInt("premium", 0) == 1) {
                    Toast.makeText(getContext(), R.string.message_already_purchased, Toast.LENGTH_SHORT).show();
                } else {
                    getMainActivity().openPurchaseDialog();
                }
                return true;
            });
        }
        Preference versionPreference = findPreference(getString(R.string.key_app_version));
        versionPreference.setSummary(Utils.getAppVersionName(getContext()));
    }

    /**
     * Set once loadSetting has handled the download entry, so later calls neither wire nor remove
     * it again.
     */
    private boolean isLoadSetting = false;

    public void loadSetting() {
        // If the config isn't loaded yet or the fragment isn't attached, the flag stays false and
        // a later call can retry.
        if (InterstitialUtils.getSharedInstance().getClient() != null && isAdded() && !isLoadSetting) {
            isLoadSetting = true;
            Preference downloadPreference = findPreference(getString(R.string.key_download_folder));
            // With is_accept 0 the download-folder entry is removed; any other value links it to
            // DownloadActivity.
            if (InterstitialUtils.getSharedInstance().getClient() != null && InterstitialUtils.getSharedInstance().getClient().is_accept != 0) {
                downloadPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        startActivity(new Intent(getContext(), DownloadActivity.class));
                        return true;
                    }
                });
            } else {
                getPreferenceScreen().removePreference(downloadPreference);
            }
        }
    }

    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }
}
