// Stand-in for the Yandex mobile ads SDK, which is not served here: an ad that plays through and rewards at once when shown.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;
import android.os.*;
import com.yandex.mobile.ads.common.ImpressionData;

public class RewardedAd {
    private RewardedAdEventListener l;

    RewardedAd() {}
    public void setAdEventListener(RewardedAdEventListener l) { this.l = l; }

    // Each callback goes to the listener set at that moment.
    public void show(Activity a) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) l.onAdShown();
            if (l != null) l.onAdImpression(new ImpressionData());
            if (l != null) l.onRewarded(new Reward());
            if (l != null) l.onAdDismissed();
        });
    }
}
