/*
 * Singleton that holds the current ClientConfig and the activity ads are shown in. It keeps at
 * most one loaded interstitial and one loaded rewarded ad, and decides each show by a random draw
 * against the config's percentages. init must run first: it stores the config and activity, drops
 * any old ads and starts both loads, whose callbacks fill the fields later. A show takes the ad
 * out of its field before showing, so each ad is used once. The next load starts on dismissal for
 * the interstitial, and straight after showing for the reward ad.
 */
package com.lantera.masterdownloader.mutils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.lantera.masterdownloader.Constants;

import java.util.Random;

/**
 * Keeps the client config and one loaded interstitial and reward ad, shown by the config's shares.
 */
public class InterstitialUtils {
    private static InterstitialUtils sharedInstance = null;
    private final Random random = new Random();
    private ClientConfig client;
    private Activity activity;
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;

    public static InterstitialUtils getSharedInstance() {
        if (InterstitialUtils.sharedInstance == null) {
            InterstitialUtils.sharedInstance = new InterstitialUtils();
        }
        return InterstitialUtils.sharedInstance;
    }

    public ClientConfig getClient() {
        return client;
    }

    public void init(Context context, ClientConfig config) {
        client = config;
        activity = (Activity) context;
        interstitialAd = null;
        rewardedAd = null;
        loadFullAds();
        loadRewardAds();
    }

    private void loadFullAds() {
        // An empty id skips loading, which leaves isHaveFullAds false and sends every
        // showInterstitialAds call to onNoAd.
        if (TextUtils.isEmpty(client.id_full_ad)) {
            return;
        }
        InterstitialAd.load(activity, client.id_full_ad, new AdRequest.Builder().build(), new AdLoadCallback<InterstitialAd>() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(String error) {
                Log.d(Constants.log_tag, "interstitial not loaded: " + error);
            }
        });
    }

    private void loadRewardAds() {
        if (TextUtils.isEmpty(client.id_reward_ad)) {
            return;
        }
        RewardedAd.load(activity, client.id_reward_ad, new AdRequest.Builder().build(), new AdLoadCallback<RewardedAd>() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(String error) {
                Log.d(Constants.log_tag, "reward ad not loaded: " + error);
            }
        });
    }

    public boolean isHaveFullAds() {
        return interstitialAd != null;
    }

    public boolean isHaveRewardAds() {
        return rewardedAd != null;
    }

    public void showInterstitialAds(AdCloseListener listener) {
        // random.nextInt(100) gives 0 to 99, and the ad shows only when the draw is below
        // per_ad_full. With 30, draws 0 to 29 show, about 30 percent of calls; 0 never shows, and
        // 100 always shows when an ad is loaded.
        if (interstitialAd == null || random.nextInt(100) >= client.per_ad_full) {
            listener.onNoAd();
            return;
        }
        InterstitialAd ad = interstitialAd;
        // The field is cleared before the show so that a second call during display cannot reuse
        // the same ad.
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The listener hears onAdClose only after dismissal, and the next interstitial
                // starts loading from then.
                listener.onAdClose();
                loadFullAds();
            }
        });
        ad.show(activity);
    }

    public void showRewardVideoAds(Activity activity, AdRewardListener listener) {
        // Same 0 to 99 draw, against per_ad_reward. The ad shows in the activity passed here, not
        // the one saved by init.
        if (rewardedAd == null || random.nextInt(100) >= client.per_ad_reward) {
            listener.onAdNotAvailable();
            return;
        }
        RewardedAd ad = rewardedAd;
        rewardedAd = null;
        // onRewarded is the reward callback, so it fires only when the ad grants the reward, not
        // when the ad closes.
        ad.show(activity, listener::onRewarded);
        loadRewardAds();
    }
}
