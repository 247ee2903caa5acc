/*
 * Robolectric tests of browsing and downloading. Each test starts MainActivity through AppLauncher
 * with storage granted and is_accept set in the server config. It then drives the grid, search
 * view, bottom bar, WebViewClient and dialogs, and checks the WebView's last loaded URL, view
 * visibility, the DownloadManager request count and HistoryActivity's rows. playVideoPage calls
 * the WebViewClient callbacks directly with a page URL and a video URL, so no page is really
 * fetched.
 */
package com.lantera.masterdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * FB_PAGE contains facebook.com, so HomeFragment treats it as a social page. FB_VIDEO contains
     * .mp4, so loading it sets the video.
     */
    private static final String FB_PAGE = "https://www.facebook.com/watch/?v=42";
    private static final String FB_VIDEO = "https://video.fbcdn.example/v/clip.mp4?token=1";

    private static MainActivity start(int isAccept) throws Exception {
        // is_accept is written into the server's config before launch: 1 gives full browsing and 0
        // gives restricted mode.
        return AppLauncher.launch(true, server -> server.config().addProperty("is_accept", isAccept)).get();
    }

    private static void search(MainActivity activity, String query) {
        // Submits through the options menu's search view, the same path as a typed query; passing
        // true submits the query.
        SearchView searchView = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
        searchView.setQuery(query, true);
    }

    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    /** Plays the web engine: the page starts, then loads a video file. */
    private static void playVideoPage(MainActivity activity, String page, String video) {
        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
        client.onPageStarted(webView(activity), page, null);
        client.onLoadResource(webView(activity), video);
    }

    private static int downloads(MainActivity activity) {
        // Counts the enqueue calls recorded by the shadow DownloadManager, so 1 means one download
        // request.
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    @Test
    public void browsingOpensSitesFromTheGridSearchAndBottomBar() throws Exception {
        MainActivity activity = start(1);
        GridView grid = activity.findViewById(R.id.grid_home);
        // With is_accept 1, grid position 1 is expected to open Facebook.
        grid.performItemClick(null, 1, 1);
        assertEquals("https://www.facebook.com", shadowOf(webView(activity)).getLastLoadedUrl());

        search(activity, "cat videos");
        // A plain text query becomes a YouTube search, with the space encoded as %20.
        assertEquals("https://www.youtube.com/results?search_query=cat%20videos", shadowOf(webView(activity)).getLastLoadedUrl());

        activity.findViewById(R.id.btn_home).performClick();
        assertEquals(View.GONE, webView(activity).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());

        // With the grid showing, the first back is expected to keep the activity and the second to
        // finish it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restrictedModeOpensOnlyFacebookAndInstagram() throws Exception {
        MainActivity activity = start(0);
        // In restricted mode, a YouTube URL and a plain query are both refused with alertDialog.
        // An Instagram URL loads.
        search(activity, "https://www.youtube.com/watch?v=abcdefghijk");
        // Runs pending main-looper work so the dialog has been shown before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.alertDialog.isShowing());
        assertEquals(View.GONE, webView(activity).getVisibility());

        activity.alertDialog.dismiss();
        search(activity, "cat videos");
        assertTrue(activity.alertDialog.isShowing());

        search(activity, "https://www.instagram.com/p/abc/");
        assertEquals("https://www.instagram.com/p/abc/", shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void aFacebookVideoIsDownloadedAfterTheAdsDialogAndKeptInTheHistory() throws Exception {
        MainActivity activity = start(0);
        activity.loadUrlWebview(FB_PAGE);
        View button = activity.findViewById(R.id.btn_download);
        // The page alone shows no button: with is_accept 0, the v= in FB_PAGE does not count as a
        // YouTube watch page, and no video has loaded yet.
        assertEquals(View.GONE, button.getVisibility());
        playVideoPage(activity, FB_PAGE, FB_VIDEO);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without premium or remove_ads the click opens the watch-ads dialog, and its watch button
        // is expected to lead to exactly one download request.
        dialog.findViewById(R.id.btn_watch_ads).performClick();
        assertEquals(1, downloads(activity));

        // onPageStarted clears the Facebook video, so the second download is for the Instagram
        // page.
        playVideoPage(activity, "https://www.instagram.com/p/xyz/", "https://cdn.instagram.example/v.mp4");
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_watch_ads).performClick();

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.list);
        // History is newest first: row 0 is the Instagram download, and row 1 keeps FB_PAGE as its
        // url.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Instagram Video", ((Map<?, ?>) list.getAdapter().getItem(0)).get("title"));
        assertEquals(FB_PAGE, ((Map<?, ?>) list.getAdapter().getItem(1)).get("url"));
    }

    @Test
    public void premiumGetsTheDownloadPopupWithoutAds() throws Exception {
        MainActivity activity = start(0);
        // HomeFragment checks only that a premium key exists, so the value 1 is never read.
        activity.getSharedPreferences("adsserver", 0).edit().putInt("premium", 1).apply();
        activity.loadUrlWebview(FB_PAGE);
        playVideoPage(activity, FB_PAGE, FB_VIDEO);
        activity.findViewById(R.id.btn_download).performClick();

        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("What would you like to download this video?", ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
        // The positive button is expected to start the download; idling the looper lets it finish
        // before counting.
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, downloads(activity));
    }
}
