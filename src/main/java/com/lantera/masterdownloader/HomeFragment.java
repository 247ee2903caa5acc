/*
 * Home screen fragment that switches between a grid of accepted site URLs and a WebView, and
 * decides when to offer a download. MainActivity calls loadDataGridView once InterstitialUtils
 * holds the client config, and it drives the browser through loadUrl, goHomeWebView, onBackPress
 * and reloadWebView. The WebViewClient tracks the current page in pageUrl, and any .mp4 file
 * loaded on a Facebook or Instagram page in videoUrl. Each change to these ends in
 * updateDownloadButton. A download click passes them to MainActivity: the popup or the ads dialog
 * depending on saved preferences, or a YouTube download when no video file is known.
 */
package com.lantera.masterdownloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.lantera.masterdownloader.mutils.ClientConfig;
import com.lantera.masterdownloader.mutils.InterstitialUtils;

/**
 * Home page: a grid of the accepted sites and the browser. The download button shows while the
 * page has a video to download (a Facebook or Instagram video file, or a YouTube watch page).
 */
public class HomeFragment extends Fragment {

    private GridView gridView;
    private WebView webView;
    private Button btn_download;
    private ClientConfig clientConfig;
    /**
     * pageUrl is the page being shown and videoUrl is the last .mp4 that page loaded. Both are
     * reset together when a page starts, when loadUrl runs or when the grid returns, so a video
     * never outlives its page.
     */
    private String pageUrl;
    private String videoUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        gridView = view.findViewById(R.id.grid_home);
        // Cell i opens the i-th entry of clientConfig.urlAccept, the same list the adapter was
        // built from in loadDataGridView.
        gridView.setOnItemClickListener((adapterView, view1, i, l) ->
                getMainActivity().loadUrlWebview(clientConfig.urlAccept.get(i)));
        btn_download = view.findViewById(R.id.btn_download);
        btn_download.setOnClickListener(view1 -> download());
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                videoUrl = null;
                updateDownloadButton();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Only .mp4 requests made while the current page is on Facebook or Instagram
                // count. For example, a facebook.com page loading clip.mp4?token=1 sets videoUrl,
                // while the same file on another site is ignored. A later .mp4 replaces an earlier
                // one.
                if (isSocialPage() && url.contains(".mp4")) {
                    videoUrl = url;
                    updateDownloadButton();
                }
            }
        });
        return view;
    }

    public void loadDataGridView() {
        clientConfig = InterstitialUtils.getSharedInstance().getClient();
        // The config is stored either way, but the adapter is set only when the fragment is
        // attached and its view exists.
        if (clientConfig != null && isAdded() && gridView != null) {
            gridView.setAdapter(new ItemSettingAdater(getActivity(), clientConfig.urlAccept));
        }
    }

    public void loadUrl(String url) {
        gridView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // Sets pageUrl here instead of waiting for onPageStarted, so the button state is right
        // straight away.
        pageUrl = url;
        videoUrl = null;
        webView.loadUrl(url);
        updateDownloadButton();
    }

    public void goHomeWebView() {
        webView.stopLoading();
        webView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        pageUrl = null;
        videoUrl = null;
        updateDownloadButton();
    }

    /**
     * Steps back through the WebView's history while there is any; otherwise, or when the grid is
     * already showing, it returns to the grid.
     */
    public void onBackPress() {
        if (webView.getVisibility() == View.VISIBLE && webView.canGoBack()) {
            webView.goBack();
        } else {
            goHomeWebView();
        }
    }

    public void reloadWebView() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.reload();
        }
    }

    private boolean isSocialPage() {
        return pageUrl != null && (pageUrl.contains("facebook.com") || pageUrl.contains("instagram.com"));
    }

    /**
     * Needs is_accept equal to 1 and a youtube.com URL with a v= parameter. For example,
     * youtube.com/watch?v=abc qualifies, but youtube.com/results does not.
     */
    private boolean isYoutubeWatchPage() {
        return clientConfig != null && clientConfig.is_accept == 1 && pageUrl != null
                && pageUrl.contains("youtube.com") && pageUrl.contains("v=");
    }

    private void updateDownloadButton() {
        btn_download.setVisibility(videoUrl != null || isYoutubeWatchPage() ? View.VISIBLE : View.GONE);
    }

    /**
     * A known video file wins over the YouTube case. The mere presence of a premium or remove_ads
     * key, whatever its value, skips the ads dialog.
     */
    private void download() {
        if (videoUrl != null) {
            boolean isFbLink = pageUrl.contains("facebook.com");
            SharedPreferences prefs = getContext().getSharedPreferences(MainActivity.PREFEREN_NAME, Context.MODE_PRIVATE);
            if (prefs.contains("premium") || prefs.contains("remove_ads")) {
                getMainActivity().showPopupDownload(isFbLink, pageUrl, videoUrl);
            } else {
                getMainActivity().showWatchAdsDialog(isFbLink, pageUrl, videoUrl);
            }
        } else if (isYoutubeWatchPage()) {
            getMainActivity().downloadYoutube(pageUrl);
        }
    }

    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }
}
