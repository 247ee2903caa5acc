/*
 * Robolectric tests of the settings grid, the premium dialog, the update button, the license round
 * trip and the static screens. clickGrid fires a grid click and returns the next intent the
 * activity started, or null if the click only showed a dialog. Several tests relaunch through
 * AppLauncher.launch, whose lambda edits the server config for that launch, and then check how the
 * screen changes. Grid positions shift when the config removes items, so each target is asserted
 * per position and per mode.
 */
package com.lantera.masterdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.lantera.masterdownloader.mutils.ApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import us.shandian.giga.ui.DownloadActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Passes the position as both position and row id; returns null when the click started no
     * activity.
     */
    private static Intent clickGrid(MainActivity activity, int position) {
        ((GridView) activity.findViewById(R.id.grid_setting)).performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theGridOpensEachItemAtItsPositionInBothModes() throws Exception {
        MainActivity full = AppLauncher.start();
        assertEquals(DownloadActivity.class.getName(), clickGrid(full, 1).getComponent().getClassName());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, clickGrid(full, 2).getAction());
        assertEquals(HistoryActivity.class.getName(), clickGrid(full, 4).getComponent().getClassName());
        // Position 5 starts nothing directly. Its dialog's positive button and an idle looper are
        // needed before the email intent appears, and the body must begin with the license line
        // followed by a space.
        assertNull(clickGrid(full, 5));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent email = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String licenseLine = ((EditText) full.findViewById(R.id.txt_license)).getText().toString();
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith(licenseLine + " "));

        // With is_accept set to 0 the grid has 5 items and later ones move down: the downloads
        // view goes from 2 to 1 and history from 4 to 3.
        MainActivity restricted = AppLauncher.launch(true, server -> server.config().addProperty("is_accept", 0)).get();
        assertEquals(5, ((GridView) restricted.findViewById(R.id.grid_setting)).getAdapter().getCount());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, clickGrid(restricted, 1).getAction());
        assertEquals(HistoryActivity.class.getName(), clickGrid(restricted, 3).getComponent().getClassName());
    }

    @Test
    public void premiumShowsTheStoreDialogWhereBillingGrantsNothing() throws Exception {
        MainActivity activity = AppLauncher.start();
        // Position 0 opens the purchase dialog. Pressing Purchase there leaves the dialog open and
        // writes no premium key to the adsserver prefs.
        clickGrid(activity, 0);
        Button premium = activity.alertDialog.findViewById(R.id.btn_premium);
        assertEquals("Purchase", premium.getText().toString());
        premium.performClick();
        assertTrue(activity.alertDialog.isShowing());
        assertFalse(activity.getSharedPreferences("adsserver", 0).contains("premium"));

        activity.alertDialog.dismiss();
        // The stored uuid is the id hasPurchase is checked against. The test waits until the
        // server holds the purchase before reloading the config.
        String id = activity.getSharedPreferences("adsserver", 0).getString("uuid", "");
        ApiManager.getSharedInstance().purchase(activity);
        AppLauncher.waitFor(() -> AppLauncher.server.hasPurchase(id));
        // Waiting until the loading dialog closes makes the reloaded config take effect before
        // position 0 is clicked again, which now only toasts message_already_purchased.
        activity.getConfigOnline();
        AppLauncher.waitFor(() -> !activity.dialogLoading.isShowing());
        clickGrid(activity, 0);
        assertEquals(activity.getString(R.string.message_already_purchased), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUpdateButtonLinksToTheStoreOnlyForANewerBuild() throws Exception {
        MainActivity newer = AppLauncher.start();
        // Under the default config the button opens the store page for this package. With
        // current_build set to 40 it shows the app version and a click starts nothing.
        newer.findViewById(R.id.btn_update_app).performClick();
        assertEquals("market://details?id=com.lantera.masterdownloader", shadowOf(newer).getNextStartedActivity().getDataString());

        MainActivity current = AppLauncher.launch(true, server -> server.config().addProperty("current_build", 40)).get();
        Button update = current.findViewById(R.id.btn_update_app);
        assertEquals("App version 4.0", update.getText().toString());
        update.performClick();
        assertNull(shadowOf(current).getNextStartedActivity());
    }

    @Test
    public void aChangedLicenseReloadsTheConfig() throws Exception {
        MainActivity activity = AppLauncher.start();
        activity.findViewById(R.id.btn_license).performClick();
        Intent license = shadowOf(activity).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), license.getComponent().getClassName());
        // Returning RESULT_OK from LicenseActivity makes the main screen reload its config, seen
        // as the loading dialog opening and then closing.
        shadowOf(activity).receiveResult(license, Activity.RESULT_OK, null);
        assertTrue(activity.dialogLoading.isShowing());
        AppLauncher.waitFor(() -> !activity.dialogLoading.isShowing());
    }

    @Test
    public void theStaticScreensAndThePreferenceScreenOpen() throws Exception {
        // The three static screens are checked only by their titles.
        assertEquals("What's new", Robolectric.buildActivity(NewActivity.class).setup().get().getTitle());
        assertEquals("Premium", Robolectric.buildActivity(PremiumActivity.class).setup().get().getTitle());
        assertEquals("Privacy policy", Robolectric.buildActivity(PrivacyActivity.class).setup().get().getTitle());

        MainActivity activity = AppLauncher.start();
        SettingFragment settings = new SettingFragment();
        // commitNow attaches the fragment synchronously, so findPreference on the next line
        // already sees its preferences; a plain commit would defer that.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        assertEquals("4.0", settings.findPreference(activity.getString(R.string.key_app_version)).getSummary());
        Preference folder = settings.findPreference(activity.getString(R.string.key_download_folder));
        assertNotNull(folder);
        folder.performClick();
        assertEquals(DownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The premium preference opens the same purchase dialog, recognised by its btn_unlimited
        // view.
        settings.findPreference(activity.getString(R.string.key_premium)).performClick();
        assertNotNull(activity.alertDialog.findViewById(R.id.btn_unlimited));
    }
}
