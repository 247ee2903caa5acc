package com.lantera.masterdownloader;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lantera.masterdownloader.mutils.ActiveCodeListener;
import com.lantera.masterdownloader.mutils.AdCloseListener;
import com.lantera.masterdownloader.mutils.AdRewardListener;
import com.lantera.masterdownloader.mutils.ApiManager;
import com.lantera.masterdownloader.mutils.ClientConfig;
import com.lantera.masterdownloader.mutils.FireBaseUtils;
import com.lantera.masterdownloader.mutils.InterstitialUtils;
import com.lantera.masterdownloader.mutils.LicenseListener;
import com.lantera.masterdownloader.mutils.NotifyListener;
import com.lantera.masterdownloader.mutils.NotifyResult;
import com.lantera.masterdownloader.mutils.PurchaseListener;
import com.lantera.masterdownloader.mutils.PurchaseUtils;
import com.lantera.masterdownloader.mutils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kobakei.ratethisapp.RateThisApp;
import com.poovam.pinedittextfield.LinePinField;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import us.shandian.giga.ui.DownloadDialog;
import us.shandian.giga.util.ACCEPT_DOWNLOAD;
import us.shandian.giga.util.ExtractorHelper;
import us.shandian.giga.util.ListHelper;
import us.shandian.giga.util.Utility;

public class MainActivity extends AppCompatActivity {
    public static final boolean DEBUG = false;
    public static final String PREFEREN_NAME = "adsserver";

    ProgressDialog dialogLoading;
    private SearchView searchView = null;
    AlertDialog alertDialog;
    private MenuItem noti_item;
    private boolean doubleBackToExitPressedOnce;
    private ClientConfig clientConfig;
    SharedPreferences mPrefs;
    private RelativeLayout bannerView;
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    private ImageButton btn_back, btn_reload, btn_home, btn_setting;

    protected Boolean isPendingShowDownload = false;
    protected StreamInfo result;
    protected ACCEPT_DOWNLOAD accept_download = ACCEPT_DOWNLOAD.FULL;
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        dialogLoading = new ProgressDialog(this);
        dialogLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialogLoading.setIndeterminate(true);
        dialogLoading.setCancelable(false);
        dialogLoading.dismiss();

        mPrefs = getSharedPreferences(PREFEREN_NAME, Context.MODE_PRIVATE);
        if (mPrefs.getInt("youtube", 0) == 1) {
            mPrefs.edit().putInt("premium", 1).apply();
        }
        bannerView = findViewById(R.id.adsBannerView);

        viewPager = findViewById(R.id.viewPager);
        setupViewPager(viewPager);

        RateThisApp.onCreate(this);
        RateThisApp.Config config = new RateThisApp.Config(2, 5);
        RateThisApp.init(config);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(view -> ((HomeFragment) adapter.getFragment(0)).onBackPress());
        btn_reload = findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(view -> ((HomeFragment) adapter.getFragment(0)).reloadWebView());
        btn_home = findViewById(R.id.btn_home);
        btn_home.setOnClickListener(view -> {
            if (viewPager.getCurrentItem() == 0) {
                ((HomeFragment) adapter.getFragment(0)).goHomeWebView();
            } else {
                viewPager.setCurrentItem(0);
            }

            btn_back.setEnabled(true);
            btn_back.setImageAlpha(255);
            btn_reload.setEnabled(true);
            btn_reload.setImageAlpha(255);
        });

        btn_setting = findViewById(R.id.btn_setting);
        btn_setting.setOnClickListener(view -> {
            viewPager.setCurrentItem(1);
            btn_back.setEnabled(false);
            btn_back.setImageAlpha(75);
            btn_reload.setEnabled(false);
            btn_reload.setImageAlpha(75);
        });

        if (checkStoragePermissionGranted()) {
            getConfigOnline();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        searchView.clearFocus();

        int id = item.getItemId();
        if (id == R.id.action_notify) {
            startActivity(new Intent(this, NotificationActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        noti_item = menu.findItem(R.id.action_notify);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setQueryHint("Enter url or keyword");
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String s) {
                    if (clientConfig == null || clientConfig.is_accept == 0) {
                        if (isValid(s)) {
                            if (s.contains("facebook.com") || s.contains("instagram.com")) {
                                loadUrlWebview(s);
                            } else {
                                showInvalidUrl();
                            }
                            searchView.clearFocus();
                        } else {
                            searchView.clearFocus();
                            showInvalidUrl();
                        }
                        return true;
                    }

                    if (isValid(s)) {
                        loadUrlWebview(s);
                        searchView.clearFocus();
                    } else {
                        String url = "https://www.youtube.com/results?search_query=" + Uri.encode(s);
                        loadUrlWebview(url);
                        searchView.clearFocus();
                    }

                    return true;
                }

                private boolean isValid(String urlString) {
                    boolean flag = false;
                    try {
                        new URL(urlString);
                        if (URLUtil.isValidUrl(urlString) && Patterns.WEB_URL.matcher(urlString).matches()) {
                            flag = true;
                        }
                    } catch (MalformedURLException ignored) {
                    }

                    return flag;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    return false;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (isPendingShowDownload) {
            isPendingShowDownload = false;
            showDirectDialogDownload();
        }
    }

    // CLASS FOR VIEWPAGER

    class ViewPagerAdapter extends FragmentPagerAdapter {
        private SparseArray<WeakReference<Fragment>> mFragmentList = new SparseArray<>();
        private List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            Log.d(Constants.log_tag, "ViewPagerAdapter init" + mFragmentList.size());
        }

        public Fragment getFragment(int position) {
            WeakReference<Fragment> weakReference = mFragmentList.get(position);
            if (weakReference != null && weakReference.get() != null) {
                return weakReference.get();
            } else {
                return getItem(position);
            }
        }

        @Override
        public Fragment getItem(int position) {
            Log.d(Constants.log_tag, "ViewPagerAdapter getItem" + position);

            switch (position) {
                case 0:
                    return new HomeFragment();
                case 1:
                    return new NewSettingFragment();
            }
            return null;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Log.d(Constants.log_tag, "ViewPagerAdapter instantiateItem" + position);

            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            WeakReference<Fragment> weakReference = mFragmentList.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
            mFragmentList.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = mFragmentList.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(int id, Fragment fragment, String title) {
            mFragmentList.put(id, new WeakReference<>(fragment));
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(0, new HomeFragment(), "Home");
        adapter.addFragment(1, new NewSettingFragment(), "Settings");
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }

    // END CLASS

    private boolean checkStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
    }

    private void exitAppNow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getConfigOnline();
                } else {
                    Toast.makeText(this, R.string.permission_not_granted, Toast.LENGTH_SHORT).show();
                    exitAppNow();
                }
        }
    }

    // INIT UI AND OTHER MANAGER
    private void initSetting() {
        Utility.initDownloadSetting(this);
        FireBaseUtils.getSharedInstance().init(this);
        PurchaseUtils.getSharedInstance().init(this);
        InterstitialUtils.getSharedInstance().init(this, clientConfig);
        if (clientConfig.new_noti && noti_item != null) {
            noti_item.setIcon(R.drawable.ic_baseline_notifications_active_24);
        } else if (noti_item != null) {
            noti_item.setIcon(R.drawable.ic_baseline_notifications_none_24);
        }
        ((HomeFragment) adapter.getFragment(0)).loadDataGridView();
        ((NewSettingFragment) adapter.getFragment(1)).loadDataGridView();

        if (clientConfig.new_noti) {
            ApiManager.getSharedInstance().getNotify(this, new NotifyListener() {
                @Override
                public void getNotifySuccess(NotifyResult result) {
                    if (result != null && result.notices.size() > 1 && result.notices.get(result.notices.size() - 1).id != 0) {
                        showNotification(MainActivity.this, result.notices.get(result.notices.size() - 1).msg, result.notices.get(result.notices.size() - 1).title);
                    }
                }

                @Override
                public void getNotifyFail() {

                }
            });
        }
        addBannerAds();
    }

    private void addBannerAds() {
        if (clientConfig == null || clientConfig.is_accept == 0 || clientConfig.is_noti != 0 || mPrefs.contains("premium") || mPrefs.contains("remove_ads")) {
            RelativeLayout relativeLayout = findViewById(R.id.topLayout);
            relativeLayout.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            Random rand = new Random();
            if (rand.nextInt(100) < clientConfig.per_ad_banner && !"".equals(clientConfig.id_banne_ad)) {
                AdSize adSize = getAdSize();
                int heightPixels = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density + 0.5f);

                ViewGroup.LayoutParams l = bannerView.getLayoutParams();
                l.height = heightPixels;


                AdView adView = new AdView(this);
                adView.setAdSize(adSize);
                adView.setAdUnitId(clientConfig.id_banne_ad);
                bannerView.addView(adView);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                if (!"".equals(clientConfig.id_banner_fb_home)) {
                    com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, clientConfig.id_banner_fb_home, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    adView.loadAd(adView.buildLoadAdConfig().build());
                    bannerView.addView(adView);
                }
            }
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void showNotification(Context context, String msg, String title) {
        Intent notification = new Intent(this, NotificationActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(notification);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setContentText(msg);

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotifyMgr.createNotificationChannel(new NotificationChannel(getString(R.string.notification_channel_id), "Notices", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Builds the notification and issues it.
        mNotifyMgr.notify(188, mBuilder.build());
    }

    // CORE METHOD

    public void getConfigOnline() {
        dialogLoading.setMessage("");
        dialogLoading.show();

        String base64 = "aHR0cHM6Ly9hYmN4eXpjb25maWdhcHAuY29tOjg0NDMvYWRzc2VydmVyLXYzL2NsaWVudF9jb25maWc=";
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        String urlServer = new String(data);

        String id;
        if (mPrefs.contains("uuid")) {
            id = mPrefs.getString("uuid", "error" + UUID.randomUUID().toString());
        } else {
            id = Constants.pre_uuid + UUID.randomUUID().toString();
            mPrefs.edit().putString("uuid", id).apply();
        }

        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        int num_photo = 0;
        if (folder.listFiles() != null) {
            num_photo = folder.listFiles().length;
        }

        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        String pin_status = "0";
        String pin_ac = "";
        if (isCharging) {
            pin_status = "1";
            int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
            if (usbCharge) {
                pin_ac = "usb";
            }
            if (acCharge) {
                pin_ac = "ac";
            }
        }

        Locale current;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            current = getResources().getConfiguration().getLocales().get(0);
        } else {
            current = getResources().getConfiguration().locale;
        }

        String isUpdate = Utils.isPackageInstalled(getApplicationContext(), "com.minisocialtools.masterdownloader");
        boolean isFirstOpen = "1".equals(isUpdate);

        OkHttpClient client = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("os", "" + Build.VERSION.SDK_INT)
                .add("id", id)
                .add("id_app", getPackageName())
                .add("build", String.valueOf(Utils.getAppBuild(this)))
                .add("premium", String.valueOf(mPrefs.getInt("premium", 0)))
                .add("isUpdate", String.valueOf(isFirstOpen));

        if (!mPrefs.contains("clientConfigv100")) {
            builder.add("device", Utils.getDeviceName())
                    .add("lg", current.getLanguage().toLowerCase())
                    .add("lc", current.getCountry().toLowerCase())
                    .add("isDeveloper", String.valueOf(Utils.isDevMode(getApplicationContext())))
                    .add("installer", Utils.getInstaller(this))
                    .add("number_app", String.valueOf(Utils.getNumberAppInstall(getApplicationContext())))
                    .add("isFacebook", Utils.isPackageInstalled(getApplicationContext(), "com.facebook.katana"))
                    .add("isMessenger", Utils.isPackageInstalled(getApplicationContext(), "com.facebook.orca"))
                    .add("pin_status", pin_status)
                    .add("pin_ac", pin_ac)
                    .add("numPhoto", "" + num_photo);
        }
        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url(urlServer)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                showErrorConnection();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        Gson gson = new GsonBuilder().create();
                        String responseString = response.body().string();
                        try {
                            clientConfig = gson.fromJson(responseString, ClientConfig.class);
                        } catch (Exception e) {
                            showErrorConnection();
                            return;
                        }

                        SharedPreferences.Editor editor = mPrefs.edit();
                        editor.putString("clientConfigv100", responseString);
                        if (clientConfig.is_premium == 1) {
                            editor.putInt("premium", 1).apply();
                        }
                        editor.apply();

                        if (DEBUG) {
                            clientConfig.is_accept = 0;
                            clientConfig.per_ad_banner = 0;
                            clientConfig.per_ad_full = 0;
                            clientConfig.per_ad_reward = 100;
                            clientConfig.delay_show_reward = 90;
                            clientConfig.id_banne_ad = "ca-app-pub-3940256099942544/6300978111";
                            clientConfig.id_full_ad = "ca-app-pub-3940256099942544/1033173712";
                            clientConfig.id_reward_ad = "ca-app-pub-3940256099942544/5224354917";
                            clientConfig.id_banner_fb_home = "YOUR_FB_BANNER_PLACEMENT_ID";
                            clientConfig.id_full_fb = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
                            clientConfig.new_noti = false;
                            clientConfig.total_full_admob = 100;
                            clientConfig.total_reward_admob = 100;
                        }
                        clientConfig.urlAccept = new ArrayList<>();
                        if (clientConfig.is_accept == 0) {
                            clientConfig.urlAccept.add("https://www.facebook.com");
                            clientConfig.urlAccept.add("https://www.instagram.com");
                        } else {
                            clientConfig.urlAccept.add("https://m.youtube.com");
                            clientConfig.urlAccept.add("https://www.facebook.com");
                            clientConfig.urlAccept.add("https://www.instagram.com");
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDestroyed() && dialogLoading.isShowing()) {
                                    dialogLoading.dismiss();
                                }
                                initSetting();

                                // notification
                                if (clientConfig.is_noti == 3) {
                                    Intent i = new Intent(MainActivity.this, NotificationActivity.class);
                                    i.putExtra("notify", "disable");
                                    startActivity(i);
                                }
                            }
                        });

                        Log.d(Constants.log_tag, "getConfigApp done!");
                        return;
                    }
                }
                response.close();
                showErrorConnection();
            }
        });
    }

    private void showErrorConnection() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    dialogLoading.dismiss();
                }
                AlertDialog.Builder builder1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder1 = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder1 = new AlertDialog.Builder(MainActivity.this);
                }
                alertDialog = builder1
                        .setTitle(R.string.title_error_connection)
                        .setMessage(R.string.message_error_connection)
                        .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                getConfigOnline();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .create();
                alertDialog.show();
            }
        });
    }

    public void loadUrlWebview(String url) {
        viewPager.setCurrentItem(0);
        btn_back.setEnabled(true);
        btn_back.setImageAlpha(255);
        btn_reload.setEnabled(true);
        btn_reload.setImageAlpha(255);
        ((HomeFragment) adapter.getFragment(0)).loadUrl(url);
    }

    public void downloadYoutube(String url) {
        dialogLoading.setMessage("Extract data...");
        dialogLoading.show();
        if (url.contains("?list")) {
            if (url.contains("&v=")) {
                url = url.split("&v=")[1];
                if (url.contains("&")) {
                    url = "https://m.youtube.com/watch?v=" + url.split("&")[0];
                } else {
                    url = "https://m.youtube.com/watch?v=" + url;
                }
            }
        } else {
            if (url.contains("?v=")) {
                url = url.split("&")[0];
            }
        }

        ExtractorHelper.getStreamInfo(0, url, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    MainActivity.this.result = result;
                    if (!isDestroyed()) {
                        dialogLoading.dismiss();
                    }
                    showDownloadPlanDialog();
                }, e -> {
                    Log.d("adsdk", "errror");
                    if (!isDestroyed()) {
                        dialogLoading.dismiss();
                    }
                    Toast.makeText(MainActivity.this, R.string.link_error, Toast.LENGTH_SHORT).show();

                });

    }

    final void showDirectDialogDownload() {
        if (result == null) {
            return;
        }
        final List<VideoStream> sortedVideos = ListHelper.getSortedStreamVideosList(MainActivity.this, result.getVideoStreams(), result.getVideoOnlyStreams(), false);
        final int selectedVideoIndex = ListHelper.getDefaultResolutionIndex(MainActivity.this, sortedVideos);

        final FragmentManager fm = this.getSupportFragmentManager();
        final DownloadDialog downloadDialog = DownloadDialog.newInstance(MainActivity.this.result);
        downloadDialog.setVideoStreams(sortedVideos);
        downloadDialog.setAudioStreams(MainActivity.this.result.getAudioStreams());
        downloadDialog.setSelectedVideoStream(selectedVideoIndex);
        downloadDialog.setAcceptDownload(accept_download);
        downloadDialog.show(fm, "downloadDialog");
        fm.beginTransaction().commitAllowingStateLoss();
    }

    private void showDownloadPlanDialog() {
        if (mPrefs.contains("premium") || (mPrefs.contains("unlimited") && mPrefs.contains("remove_ads"))) {
            accept_download = ACCEPT_DOWNLOAD.FULL;
            showDirectDialogDownload();
        } else {
            if (mPrefs.contains("unlimited")) {
                accept_download = ACCEPT_DOWNLOAD.FULL;
                InterstitialUtils.getSharedInstance().showInterstitialAds(new AdCloseListener() {
                    @Override
                    public void onAdClose() {
                        isPendingShowDownload = true;
                    }

                    @Override
                    public void onNoAd() {
                        showDirectDialogDownload();
                    }
                });
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                View view = getLayoutInflater().inflate(R.layout.layout_fab_download_dialog, null);
                builder.setTitle(R.string.title_dl_plan_dialog)
                        .setView(view)
                        .setNegativeButton("CANCEL", (dialog, which) -> {
                        })
                        .setCancelable(false);

                alertDialog = builder.create();

                Button btn_dl_audio = view.findViewById(R.id.btn_dl_audio_free);
                Button btn_dl_low_quality = view.findViewById(R.id.btn_dl_low_quality);
                Button btn_purchase_dl = view.findViewById(R.id.btn_purchase_dl);

                int download_trial = mPrefs.getInt("download_trial", 0);

                if (download_trial == 1) {
                    btn_purchase_dl.setText(getResources().getString(R.string.purchase));
                } else {
                    btn_purchase_dl.setText(getResources().getString(R.string.trial));
                }

                if (mPrefs.contains("remove_ads")) {
                    btn_dl_audio.setText(getResources().getString(R.string.download));
                    btn_dl_low_quality.setText(getResources().getString(R.string.download));
                } else {
                    if (InterstitialUtils.getSharedInstance().isHaveRewardAds()) {
                        btn_dl_low_quality.setText("Watch ads video");
                    } else {
                        btn_dl_low_quality.setText("Free download");
                    }
                }

                btn_dl_audio.setOnClickListener(view2 -> {
                    accept_download = ACCEPT_DOWNLOAD.ONLY_AUDIO;
                    alertDialog.dismiss();
                    if (!mPrefs.contains("remove_ads") && InterstitialUtils.getSharedInstance().isHaveFullAds()) {
                        dialogLoading.setMessage("Show ads...");
                        dialogLoading.show();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogLoading.dismiss();
                                InterstitialUtils.getSharedInstance().showInterstitialAds(new AdCloseListener() {
                                    @Override
                                    public void onAdClose() {
                                        isPendingShowDownload = true;
                                    }

                                    @Override
                                    public void onNoAd() {
                                        showDirectDialogDownload();
                                    }
                                });
                            }
                        }, Constants.DELAY_ADS);

                    } else {
                        showDirectDialogDownload();
                    }
                });

                btn_dl_low_quality.setOnClickListener(view2 -> {
                    accept_download = ACCEPT_DOWNLOAD.LOW_VIDEO;
                    alertDialog.dismiss();
                    if (mPrefs.contains("remove_ads")) {
                        showDirectDialogDownload();
                    } else if (InterstitialUtils.getSharedInstance().isHaveRewardAds()) {
                        showRewardDialog();
                    } else if (InterstitialUtils.getSharedInstance().isHaveFullAds()) {
                        dialogLoading.setMessage("Show ads...");
                        dialogLoading.show();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialogLoading.dismiss();
                                InterstitialUtils.getSharedInstance().showInterstitialAds(new AdCloseListener() {
                                    @Override
                                    public void onAdClose() {
                                        isPendingShowDownload = true;
                                    }

                                    @Override
                                    public void onNoAd() {
                                        showDirectDialogDownload();
                                    }
                                });
                            }
                        }, Constants.DELAY_ADS);

                    } else {
                        showDirectDialogDownload();
                    }
                });

                btn_purchase_dl.setOnClickListener(view2 -> {
                    accept_download = ACCEPT_DOWNLOAD.FULL;
                    if (download_trial == 1) {
                        alertDialog.dismiss();
                        openPurchaseDialog();
                    } else {
                        mPrefs.edit().putInt("download_trial", 1).apply();
                        alertDialog.dismiss();
                        showDirectDialogDownload();
                    }
                });

                alertDialog.show();
            }
        }
    }

    private void showRewardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        View view = getLayoutInflater().inflate(R.layout.layout_reward_video, null);
        builder.setTitle("Watch ads video?")
                .setView(view)
                .setCancelable(false);

        alertDialog = builder.create();

        Button btn_watch = view.findViewById(R.id.btn_watch_ads);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(view1 -> alertDialog.dismiss());

        btn_watch.setOnClickListener(view12 -> {
            alertDialog.dismiss();
            InterstitialUtils.getSharedInstance().showRewardVideoAds(MainActivity.this, new AdRewardListener() {
                @Override
                public void onRewarded() {
                    isPendingShowDownload = true;
                }

                @Override
                public void onAdNotAvailable() {
                    showDirectDialogDownload();
                    Toast.makeText(MainActivity.this, R.string.reward_video_unavailable, Toast.LENGTH_SHORT).show();
                }
            });
        });

        alertDialog.show();
    }

    public void showInvalidUrl() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                alertDialog = builder1.setTitle(R.string.error_url_title)
                        .setMessage(R.string.error_url_message)
                        .create();
                alertDialog.show();
            }
        });
    }

    public void openPurchaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        View view = getLayoutInflater().inflate(R.layout.popup_premium, null);
        builder.setTitle(R.string.title_premium_dialog)
                .setView(view)
                .setNegativeButton("CANCEL", (dialog, which) -> {
                })
                .setCancelable(false);

        alertDialog = builder.create();

        Button btn_remove_ads = view.findViewById(R.id.btn_remove_ads);
        Button btn_unlimited = view.findViewById(R.id.btn_unlimited);
        Button btn_premium = view.findViewById(R.id.btn_premium);
        Button btn_restore = view.findViewById(R.id.btn_restore_premium);

        btn_restore.setOnClickListener(view12 -> {
            alertDialog.dismiss();
            showDialogRestore();
        });

        if (mPrefs.getInt("remove_ads", 0) == 1) {
            btn_remove_ads.setEnabled(false);
        } else {
            btn_remove_ads.setText(PurchaseUtils.getSharedInstance().getPrice("remove_ads"));
            btn_remove_ads.setOnClickListener(view1 -> {
                //purchase remove ads
                PurchaseUtils.getSharedInstance().purchaseItem(MainActivity.this, "remove_ads", new PurchaseListener() {
                    @Override
                    public void purchaseSuccess(String productId) {
                        mPrefs.edit().putInt("remove_ads", 1).apply();
                        alertDialog.dismiss();
                        Toast.makeText(MainActivity.this, R.string.restart_take_effect, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void purchaseCancel(String productId) {
                    }

                    @Override
                    public void purchaseFailed(String productId) {
                    }
                });

            });
        }

        if (mPrefs.getInt("unlimited", 0) == 1) {
            btn_unlimited.setEnabled(false);
        } else {
            btn_unlimited.setText(PurchaseUtils.getSharedInstance().getPrice("unlimited"));
            btn_unlimited.setOnClickListener(view1 -> {
                //purchase unlimited
                PurchaseUtils.getSharedInstance().purchaseItem(MainActivity.this, "unlimited", new PurchaseListener() {
                    @Override
                    public void purchaseSuccess(String productId) {
                        mPrefs.edit().putInt("unlimited", 1).apply();
                        alertDialog.dismiss();
                        Toast.makeText(MainActivity.this, R.string.restart_take_effect, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void purchaseCancel(String productId) {
                    }

                    @Override
                    public void purchaseFailed(String productId) {
                    }
                });
            });
        }

        btn_premium.setText(PurchaseUtils.getSharedInstance().getPrice("premium"));
        btn_premium.setOnClickListener(view1 -> {
            //purchase premium
            PurchaseUtils.getSharedInstance().purchaseItem(MainActivity.this, "premium", new PurchaseListener() {
                @Override
                public void purchaseSuccess(String productId) {
                    mPrefs.edit().putInt("premium", 1).apply();
                    alertDialog.dismiss();
                    Toast.makeText(MainActivity.this, R.string.restart_take_effect, Toast.LENGTH_SHORT).show();
                    ApiManager.getSharedInstance().purchase(MainActivity.this);
                }

                @Override
                public void purchaseCancel(String productId) {
                }

                @Override
                public void purchaseFailed(String productId) {
                }
            });
        });
        alertDialog.show();
    }

    private void showDialogRestore() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        View view = getLayoutInflater().inflate(R.layout.layout_restore, null);
        builder.setTitle(R.string.restore_premium)
                .setView(view)
                .setNegativeButton("CANCEL", (dialog, which) -> {
                })
                .setCancelable(false);

        alertDialog = builder.create();

        Button btn_restore_license = view.findViewById(R.id.btn_restore_purchase_license);
        Button btn_restore_store = view.findViewById(R.id.btn_restore_purchase_store);

        btn_restore_license.setOnClickListener(view1 -> {
            alertDialog.dismiss();
            showLicenseDialog();
        });

        btn_restore_store.setOnClickListener(view12 -> {
            PurchaseUtils.getSharedInstance().restorePurchasedItem("premium", success -> {
                if (success) {
                    mPrefs.edit().putInt("premium", 1).apply();
                    alertDialog.dismiss();
                    Toast.makeText(MainActivity.this, R.string.restart_take_effect, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, R.string.message_restore_purchased_failed, Toast.LENGTH_SHORT).show();
                }
            });
        });
        alertDialog.show();
    }

    private void showLicenseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        View view = getLayoutInflater().inflate(R.layout.layout_license_key, null);
        builder.setTitle(R.string.enter_license_key)
                .setView(view)
                .setCancelable(false);

        alertDialog = builder.create();

        Button btn_paste = view.findViewById(R.id.btn_paste);
        Button btn_ok = view.findViewById(R.id.btn_ok);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        EditText et_license = view.findViewById(R.id.et_license_key);

        btn_paste.setOnClickListener(view1 -> {
            String text = readFromClipboard();
            if (text != null) {
                et_license.setText(text);
            } else {
                Toast.makeText(this, "No text to copy", Toast.LENGTH_SHORT).show();
            }
        });

        btn_cancel.setOnClickListener(view12 -> alertDialog.dismiss());

        btn_ok.setOnClickListener(view13 -> {
            alertDialog.dismiss();
            if (et_license.getText() == null || et_license.getText().toString().isEmpty() || et_license.getText().toString().equals(clientConfig.license)) {
                Toast.makeText(MainActivity.this, R.string.active_invalid_code, Toast.LENGTH_SHORT).show();
            } else {
                dialogLoading.setMessage("Loading...");
                dialogLoading.show();
                ApiManager.getSharedInstance().license(this, et_license.getText().toString(), new LicenseListener() {
                    @Override
                    public void onLicenseSuccess() {
                        runOnUiThread(() -> {
                            dialogLoading.dismiss();
                            Toast.makeText(MainActivity.this, R.string.active_success_code_restart, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void onLicenseFail() {
                        runOnUiThread(() -> {
                            dialogLoading.dismiss();
                            Toast.makeText(MainActivity.this, "License invalid!", Toast.LENGTH_SHORT).show();
                        });
                    }
                });
            }
        });
        alertDialog.show();
    }

    private String readFromClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipDescription description = clipboard.getPrimaryClipDescription();
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                return String.valueOf(clip.getItemAt(0).getText());
            }
        }
        return null;
    }

    private String codeActive = "";

    public void showActiveDiglog() {
        View view = getLayoutInflater().inflate(R.layout.layout_active_code, null);
        LinePinField lineField = view.findViewById(R.id.lineField);
        lineField.setOnFocusChangeListener((view1, b) -> {
            lineField.post(() -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(lineField, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        });
        lineField.setOnTextCompleteListener(text -> {
            codeActive = text;
            return true;
        });

        lineField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dialogLoading.setMessage("Loading...");
                dialogLoading.show();
                ApiManager.getSharedInstance().activeCode(this, codeActive, new ActiveCodeListener() {
                    @Override
                    public void onActiveCodeSuccess() {
                        runOnUiThread(() -> {
                            Toast.makeText(MainActivity.this, R.string.active_success_code, Toast.LENGTH_SHORT).show();
                            getConfigOnline();
                        });
                    }

                    @Override
                    public void onActiveCodeTimeFail() {
                        runOnUiThread(() -> {
                            Toast.makeText(MainActivity.this, R.string.active_time_failed, Toast.LENGTH_SHORT).show();
                            dialogLoading.dismiss();
                        });
                    }

                    @Override
                    public void onActiveCodeInvalidCode() {
                        runOnUiThread(() -> {
                            Toast.makeText(MainActivity.this, R.string.active_invalid_code, Toast.LENGTH_SHORT).show();
                            dialogLoading.dismiss();
                        });
                    }
                });

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            return false;
        });
        lineField.requestFocus();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setPositiveButton("OK", ((dialog, which) -> {
            dialogLoading.setMessage("Loading...");
            dialogLoading.show();
            ApiManager.getSharedInstance().activeCode(this, codeActive, new ActiveCodeListener() {
                @Override
                public void onActiveCodeSuccess() {
                    runOnUiThread(() -> {
                        Toast.makeText(MainActivity.this, R.string.active_success_code, Toast.LENGTH_SHORT).show();
                        getConfigOnline();
                    });
                }

                @Override
                public void onActiveCodeTimeFail() {
                    runOnUiThread(() -> {
                        Toast.makeText(MainActivity.this, R.string.active_time_failed, Toast.LENGTH_SHORT).show();
                        dialogLoading.dismiss();
                    });
                }

                @Override
                public void onActiveCodeInvalidCode() {
                    runOnUiThread(() -> {
                        Toast.makeText(MainActivity.this, R.string.active_invalid_code, Toast.LENGTH_SHORT).show();
                        dialogLoading.dismiss();
                    });
                }
            });
        }))
                .setCancelable(false)
                .setView(view)
                .setTitle("Active Code")
                .setNegativeButton("Cancel", ((dialog, which) -> {
                    dialog.dismiss();
                }));
        dialog = builder.create();
        dialog.show();
    }

    public void showTipsActiveCode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        View view = getLayoutInflater().inflate(R.layout.layout_tips, null);
        CheckBox cb_1 = view.findViewById(R.id.cb_1);
        cb_1.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                mPrefs.edit().putInt("checked", 1).apply();
                Log.d("check", "" + mPrefs.getInt("checked", 0));
            }
        });

        builder.setTitle("Active code")
                .setView(view)
                .setPositiveButton("OK", ((dialog, which) -> {
                    dialog.dismiss();
                    showActiveDiglog();
                }));

        dialog = builder.create();
        dialog.show();
    }

    public void showWatchAdsDialog(boolean isFBLink, String url, String path) {
        if (InterstitialUtils.getSharedInstance().isHaveRewardAds()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            View view = getLayoutInflater().inflate(R.layout.layout_reward_video, null);
            builder.setView(view)
                    .setCancelable(false);

            Dialog dialog = builder.create();

            Button btn_watch = view.findViewById(R.id.btn_watch_ads);
            Button btn_cancel = view.findViewById(R.id.btn_cancel);

            btn_cancel.setOnClickListener(view1 -> dialog.dismiss());

            btn_watch.setOnClickListener(view12 -> {
                dialog.dismiss();
                InterstitialUtils.getSharedInstance().showRewardVideoAds(MainActivity.this, new AdRewardListener() {
                    @Override
                    public void onRewarded() {
                        downloadSocial(isFBLink, url, path);
                    }

                    @Override
                    public void onAdNotAvailable() {
                        downloadSocial(isFBLink, url, path);
                    }
                });
            });

            dialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            View view = getLayoutInflater().inflate(R.layout.layout_popup_download_fb, null);
            builder.setView(view)
                    .setNegativeButton("CANCEL", (dialog, which) -> {
                    })
                    .setCancelable(false);
            Dialog dialog = builder.create();

            Button btn_watch = view.findViewById(R.id.btn_watch_ads);

            btn_watch.setOnClickListener(view12 -> {
                dialog.dismiss();
                if (InterstitialUtils.getSharedInstance().isHaveFullAds()) {
                    dialogLoading.setMessage("Show ads...");
                    dialogLoading.show();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogLoading.dismiss();
                            InterstitialUtils.getSharedInstance().showInterstitialAds(new AdCloseListener() {
                                @Override
                                public void onAdClose() {
                                    downloadSocial(isFBLink, url, path);
                                }

                                @Override
                                public void onNoAd() {
                                    downloadSocial(isFBLink, url, path);
                                }
                            });
                        }
                    }, Constants.DELAY_ADS);

                } else {
                    downloadSocial(isFBLink, url, path);
                }
            });

            dialog.show();
        }
    }


    public void showPopupDownload(boolean isFbLink, String url, String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("What would you like to download this video?");

        builder.setPositiveButton("DOWNLOAD", (dialog, id) -> {
            downloadSocial(isFbLink, url, path);
            dialog.dismiss();
        });
        builder.setNeutralButton("CANCEL", (dialog, id) -> {
        });

        builder.create();
        builder.show();
    }

    final void downloadSocial(boolean isFbLink, String url, String path) {
        if (checkStoragePermissionGranted()) {
            try {
                String decodedUrl = URLDecoder.decode(path, "UTF-8");
                long download_id = System.currentTimeMillis();

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(decodedUrl));
                request.setTitle("file " + (download_id) + ".mp4  downloaded");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, download_id + ".mp4");
                request.allowScanningByMediaScanner();
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager != null) {
                    downloadManager.enqueue(request);
                }
                Toast.makeText(this, "Start downloading video...", Toast.LENGTH_SHORT).show();
                if (isFbLink) {
                    if (url == null) {
                        ApiManager.getSharedInstance().addToHistory(this, "Facebook Video", "https://m.facebook.com", "facebook");
                    } else {
                        ApiManager.getSharedInstance().addToHistory(this, "Facebook Video", url, "facebook");
                    }

                } else {
                    if (url == null) {
                        ApiManager.getSharedInstance().addToHistory(this, "Instagram Video", "https://m.instagram.com", "instagram");
                    } else {
                        ApiManager.getSharedInstance().addToHistory(this, "Instagram Video", url, "instagram");

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "Failed to download!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    // END CORE METHOD
}
