/*
 * Robolectric tests of downloading from a YouTube watch page: the plan dialog, the download
 * options dialog, the queued DownloadManager request and the listing in DownloadActivity.
 * openPlanDialog loads the watch URL in the activity's web view, taps download and waits for
 * alertDialog to show. downloadDialog idles the main looper so the fragment tagged downloadDialog
 * is attached before its dialog is read. Some tests reopen the plan dialog on the same activity to
 * see how an earlier choice changes the next one.
 */
package com.lantera.masterdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import us.shandian.giga.ui.DownloadActivity;

@RunWith(RobolectricTestRunner.class)
public class YoutubeDownloadTest {
    /**
     * The trailing t parameter does not reach the request: the queued URL keeps only the video id
     * and adds an itag.
     */
    private static final String WATCH = "https://m.youtube.com/watch?v=dQw4w9WgXcQ&t=5";

    /** Opens the watch page and taps its download button; returns the plan dialog. */
    private static AlertDialog openPlanDialog(MainActivity activity) throws Exception {
        activity.loadUrlWebview(WATCH);
        activity.findViewById(R.id.btn_download).performClick();
        // alertDialog may still be null or an earlier dialog right after the click, hence both
        // checks.
        AppLauncher.waitFor(() -> activity.alertDialog != null && activity.alertDialog.isShowing());
        return activity.alertDialog;
    }

    private static Dialog downloadDialog(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // findFragmentByTag finds nothing until pending fragment transactions run, which is why
        // the looper is idled first.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("downloadDialog")).getDialog();
    }

    @Test
    public void aWatchPageIsDownloadedAndListedInYoutubeFiles() throws Exception {
        MainActivity activity = AppLauncher.start();
        // On first use btn_purchase_dl opens the options dialog directly with MP4 720p selected.
        // Confirming queues exactly one DownloadManager request for the videoplayback URL of this
        // video id.
        openPlanDialog(activity).findViewById(R.id.btn_purchase_dl).performClick();

        AlertDialog dialog = (AlertDialog) downloadDialog(activity);
        Spinner streams = dialog.findViewById(android.R.id.list);
        assertEquals("MP4 720p", streams.getSelectedItem().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("https://m.youtube.com/videoplayback?v=dQw4w9WgXcQ&itag=22",
                shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());

        // The first child of DownloadActivity's content view is the file list, and its only entry
        // must end with the video's file name.
        ViewGroup content = Robolectric.buildActivity(DownloadActivity.class).setup().get().findViewById(android.R.id.content);
        ListView files = (ListView) content.getChildAt(0);
        assertEquals(1, files.getAdapter().getCount());
        assertTrue(files.getAdapter().getItem(0).toString().endsWith("YouTube video dQw4w9WgXcQ.mp4"));
    }

    @Test
    public void aUsedTrialOpensThePurchaseDialogNextTime() throws Exception {
        MainActivity activity = AppLauncher.start();
        openPlanDialog(activity).findViewById(R.id.btn_purchase_dl).performClick();
        // Dismissing the options dialog without downloading still uses up the first try. The next
        // plan dialog labels the button purchase, and a click opens the purchase dialog with
        // btn_premium.
        downloadDialog(activity).dismiss();

        Button purchase = openPlanDialog(activity).findViewById(R.id.btn_purchase_dl);
        assertEquals(activity.getString(R.string.purchase), purchase.getText().toString());
        purchase.performClick();
        assertNotNull(activity.alertDialog.findViewById(R.id.btn_premium));
    }

    @Test
    public void theAudioPlanOffersAudioOnlyAndLowQualityNoHd() throws Exception {
        MainActivity activity = AppLauncher.start();
        // The audio plan disables button2 and selects M4A 128kbps.
        openPlanDialog(activity).findViewById(R.id.btn_dl_audio_free).performClick();
        Dialog audio = downloadDialog(activity);
        assertFalse(audio.findViewById(android.R.id.button2).isEnabled());
        assertEquals("M4A 128kbps", ((Spinner) audio.findViewById(android.R.id.list)).getSelectedItem().toString());
        audio.dismiss();

        // The low-quality plan offers a single stream, MP4 360p, and its radio group starts on
        // button2.
        openPlanDialog(activity).findViewById(R.id.btn_dl_low_quality).performClick();
        Dialog low = downloadDialog(activity);
        Spinner streams = low.findViewById(android.R.id.list);
        assertEquals(1, streams.getAdapter().getCount());
        assertEquals("MP4 360p", streams.getSelectedItem().toString());
        assertEquals(android.R.id.button2, ((RadioGroup) low.findViewById(android.R.id.checkbox)).getCheckedRadioButtonId());
    }

    @Test
    public void aLinkWithoutVideoIdGivesLinkError() throws Exception {
        MainActivity activity = AppLauncher.start();
        // A watch link without a v parameter gives the link_error toast and leaves no loading
        // dialog showing.
        activity.downloadYoutube("https://m.youtube.com/watch?feature=share");
        AppLauncher.waitFor(() -> activity.getString(R.string.link_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.dialogLoading.isShowing());
    }
}
