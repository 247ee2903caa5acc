// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked, a tenth as high, at least 50 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, width / 10));
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
