// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad ever fills.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public abstract void onAdLoaded(T ad);

    public abstract void onAdFailedToLoad(String error);
}
