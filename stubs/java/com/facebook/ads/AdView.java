// Stand-in for the Facebook Audience Network SDK, which no registry here serves: no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /** No fill: the banner stays empty. */
    public void loadAd(AdViewLoadConfig config) {
    }

    public static class AdViewLoadConfig {
    }

    public static class AdViewLoadConfigBuilder {
        public AdViewLoadConfig build() {
            return new AdViewLoadConfig();
        }
    }
}
