/*
 * Robolectric tests of the screens that wait on a server answer: the license screen, restoring by
 * license key, activation codes and the notices list. Each test starts the app through AppLauncher
 * and clicks views by id. It then polls with AppLauncher.waitFor until the answer appears as a
 * toast, an adapter or a started intent. The loading dialog is checked while the request runs and
 * again after the wait, which shows that a request went out and that its outcome closed the
 * dialog. ShadowToast keeps only the latest toast, so each toast assertion must follow the click
 * that caused it.
 */
package com.lantera.masterdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.lantera.masterdownloader.mutils.InterstitialUtils;
import com.poovam.pinedittextfield.LinePinField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * Polls until the most recent toast equals the text. A matching toast that was already showing
     * would pass at once, so each caller waits for a text that no earlier step of its test
     * produced.
     */
    private static void awaitToast(String text) throws Exception {
        AppLauncher.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theLicenseScreenShowsCopiesAndSendsAChangedKeyThatIsRefused() throws Exception {
        AppLauncher.start();
        // The key comes from the shared client after startup, so the checks compare against
        // whatever key this run received, not a fixed value.
        String key = InterstitialUtils.getSharedInstance().getClient().license;
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        EditText field = license.findViewById(R.id.edit_license);
        // The field shows the key after a "License key: " prefix, which is why the copy and share
        // checks expect the bare key and not the field text.
        assertEquals("License key: " + key, field.getText().toString());

        license.findViewById(R.id.btn_one).performClick();
        ClipboardManager clipboard = (ClipboardManager) license.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(key, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        license.findViewById(R.id.btn_two).performClick();
        // The started intent wraps the send intent under EXTRA_INTENT, so the key is read from the
        // inner intent.
        Intent share = shadowOf(license).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(key, share.getStringExtra(Intent.EXTRA_TEXT));

        // btn_three is pressed once while the field still holds the prefixed text, then again with
        // the bare current key. Only the second press is asserted, and its toast is read with no
        // wait, so an unchanged key is refused on the click itself.
        license.findViewById(R.id.btn_three).performClick();
        field.setText(key);
        license.findViewById(R.id.btn_three).performClick();
        assertEquals("Invalid license key!", ShadowToast.getTextOfLatestToast());

        // A different 16-character key gets past that check. The loading dialog opens, the
        // server's refusal arrives as a toast, and then the dialog must be closed while the screen
        // stays open.
        field.setText("ABCDEFGH23456789");
        license.findViewById(R.id.btn_three).performClick();
        assertTrue(license.dialogLoading.isShowing());
        awaitToast("License invalid!");
        assertFalse(license.dialogLoading.isShowing());
        assertFalse(license.isFinishing());
    }

    @Test
    public void restoreByLicenseKeyChecksTheKeyThenAsksTheServer() throws Exception {
        MainActivity activity = AppLauncher.start();
        activity.openPurchaseDialog();
        // Restoring takes two clicks inside the purchase dialog, restore premium and then restore
        // by license, before et_license_key can be found.
        activity.alertDialog.findViewById(R.id.btn_restore_premium).performClick();
        activity.alertDialog.findViewById(R.id.btn_restore_purchase_license).performClick();
        EditText key = activity.alertDialog.findViewById(R.id.et_license_key);
        // Entering the app's own current key gives active_invalid_code right after OK, and the
        // loading dialog is not showing, so no request is awaited.
        key.setText(InterstitialUtils.getSharedInstance().getClient().license);
        activity.alertDialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(activity.getString(R.string.active_invalid_code), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.dialogLoading.isShowing());

        // The purchase dialog is reopened and the same two clicks repeated before a different key
        // is entered; this time the loading dialog shows and the test waits for the server's
        // refusal.
        activity.openPurchaseDialog();
        activity.alertDialog.findViewById(R.id.btn_restore_premium).performClick();
        activity.alertDialog.findViewById(R.id.btn_restore_purchase_license).performClick();
        ((EditText) activity.alertDialog.findViewById(R.id.et_license_key)).setText("ABCDEFGH23456789");
        activity.alertDialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.dialogLoading.isShowing());
        awaitToast("License invalid!");
        assertFalse(activity.dialogLoading.isShowing());
    }

    @Test
    public void anActiveCodeIsSentAndTheRefusalTellsExpiredFromInvalid() throws Exception {
        MainActivity activity = AppLauncher.start();
        GridView grid = activity.findViewById(R.id.grid_setting);
        // Position 3 of the settings grid first shows a tips dialog. Ticking cb_1 and confirming
        // leads to the code dialog, and idling the main looper runs the posted work so
        // getLatestDialog returns that new dialog.
        grid.performItemClick(null, 3, 3);
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) tips.findViewById(R.id.cb_1)).setChecked(true);
        tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog code = (AlertDialog) ShadowDialog.getLatestDialog();
        ((LinePinField) code.findViewById(R.id.lineField)).setText("240101");
        // The awaited toast is active_time_failed, not active_invalid_code, so this server answer
        // is reported as a time failure.
        code.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitToast(activity.getString(R.string.active_time_failed));
        assertFalse(activity.dialogLoading.isShowing());

        grid.performItemClick(null, 3, 3);
        // On the second click getLatestDialog already holds lineField, so the tips step is not
        // repeated.
        Dialog again = ShadowDialog.getLatestDialog();
        LinePinField field = again.findViewById(R.id.lineField);
        field.setText("123456");
        // This time the code is submitted through the keyboard's Done action rather than a button.
        // The dialog must be closed once the invalid-code toast appears.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        awaitToast(activity.getString(R.string.active_invalid_code));
        assertFalse(again.isShowing());
    }

    @Test
    public void theBellOpensTheNoticesAndANoticeOpensItsLink() throws Exception {
        MainActivity activity = AppLauncher.start();
        // The bell only starts NotificationActivity. Robolectric records the intent without
        // launching anything, so the test builds the activity itself from that intent.
        shadowOf(activity).clickMenuItem(R.id.action_notify);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());

        NotificationActivity notices = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        ListView list = notices.findViewById(R.id.list);
        // The list has no adapter until the notices arrive, hence the wait before counting two
        // items.
        AppLauncher.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Each item is a Map whose text entry joins the message and its timestamp with a newline.
        // Clicking that same position must open the notice's link.
        assertEquals("Version 4.1 downloads faster.\n2026-12-01 10:30:00", ((Map<?, ?>) list.getAdapter().getItem(1)).get("text"));
        list.performItemClick(null, 1, 1);
        assertEquals("https://www.server.example/news", shadowOf(notices).getNextStartedActivity().getDataString());
    }

    @Test
    public void aDisabledAppShowsOnlyTheNoticesAndLeavingThemClosesIt() throws Exception {
        // With is_noti set to 3 in the server config, startup sends an intent to the notices
        // screen carrying notify=disable. Pressing back there must finish it.
        ActivityController<MainActivity> main = AppLauncher.launch(true, server -> server.config().addProperty("is_noti", 3));
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("disable", opened.getStringExtra("notify"));
        NotificationActivity notices = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        notices.onBackPressed();
        assertTrue(notices.isFinishing());
    }
}
