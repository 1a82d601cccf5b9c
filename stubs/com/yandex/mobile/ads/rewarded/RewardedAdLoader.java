// Stand-in for the Yandex mobile ads SDK, which is not served here: a loader that gives an ad unless offline.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.net.*;
import android.os.*;
import com.yandex.mobile.ads.common.*;

public class RewardedAdLoader {
    private final Context c;
    private RewardedAdLoadListener l;

    public RewardedAdLoader(Context c) { this.c = c; }
    public void setAdLoadListener(RewardedAdLoadListener l) { this.l = l; }

    public void loadAd(AdRequestConfiguration r) {
        NetworkInfo n = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean on = n != null && n.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (on) l.onAdLoaded(new RewardedAd()); else l.onAdFailedToLoad(new AdRequestError("No network"));
        });
    }
}
