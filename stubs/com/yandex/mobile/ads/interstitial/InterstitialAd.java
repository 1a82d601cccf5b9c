// Stand-in for the Yandex mobile ads SDK, which is not served here: an ad that plays through at once when shown.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.os.*;
import com.yandex.mobile.ads.common.ImpressionData;

public class InterstitialAd {
    private InterstitialAdEventListener l;

    InterstitialAd() {}
    public void setAdEventListener(InterstitialAdEventListener l) { this.l = l; }

    // Each callback goes to the listener set at that moment.
    public void show(Activity a) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) l.onAdShown();
            if (l != null) l.onAdImpression(new ImpressionData());
            if (l != null) l.onAdDismissed();
        });
    }
}
