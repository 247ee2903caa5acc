/*
 * Robolectric tests of startup: a normal launch, an unreachable server, a refused storage
 * permission and a new-notice notification. Each test launches MainActivity through AppLauncher,
 * changing the server first where needed, and then reads what the activity built or posted.
 */
package com.lantera.masterdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startBuildsTheScreensFromTheServersConfig() throws Exception {
        MainActivity activity = AppLauncher.start();

        GridView home = activity.findViewById(R.id.grid_home);
        // The default config gives 3 home items and 6 settings items. The license text must be the
        // prefix plus 16 uppercase letters or digits, and the config is stored in the adsserver
        // prefs under clientConfigv100.
        assertEquals(3, home.getAdapter().getCount());
        assertEquals("https://m.youtube.com", home.getAdapter().getItem(0));
        GridView settings = activity.findViewById(R.id.grid_setting);
        assertEquals(6, settings.getAdapter().getCount());
        String license = ((EditText) activity.findViewById(R.id.txt_license)).getText().toString();
        assertTrue(license.matches("License key: [A-Z0-9]{16}"));
        assertEquals("New version, Update now!", ((Button) activity.findViewById(R.id.btn_update_app)).getText().toString());
        assertTrue(activity.getSharedPreferences("adsserver", 0).contains("clientConfigv100"));
    }

    @Test
    public void unreachableServerShowsTheErrorAndTryAgainRecovers() throws Exception {
        // When the server is unavailable, startup leaves an error dialog showing. The server is
        // re-enabled before the positive button is pressed, so the retry succeeds and the grid
        // returns to its full 6 items.
        MainActivity activity = AppLauncher.launch(true, server -> server.setAvailable(false)).get();
        AlertDialog error = activity.alertDialog;
        assertTrue(error.isShowing());

        AppLauncher.server.setAvailable(true);
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppLauncher.waitFor(() -> !activity.dialogLoading.isShowing());
        assertEquals(6, ((GridView) activity.findViewById(R.id.grid_setting)).getAdapter().getCount());
    }

    @Test
    public void aDeniedStoragePermissionClosesTheApp() throws Exception {
        MainActivity activity = AppLauncher.launch(false, server -> {
        }).get();
        // Result -1 is PackageManager.PERMISSION_DENIED for request code 1; the activity must
        // toast permission_not_granted and finish.
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        assertEquals(activity.getString(R.string.permission_not_granted), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewNoticeRaisesASystemNotification() throws Exception {
        MainActivity activity = AppLauncher.launch(true, server -> server.config().addProperty("new_noti", true)).get();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // With new_noti true, one notification is posted under id 188 with the title "New
        // version". Posting can come later than launch, hence the wait, and its channel must have
        // default importance.
        AppLauncher.waitFor(() -> shadowOf(manager).size() == 1);
        assertEquals("New version", shadowOf(manager).getNotification(188).extras.getString("android.title"));
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel(activity.getString(R.string.notification_channel_id)).getImportance());
    }
}
