// Stand-in for the Yandex mobile ads SDK, which is not served here: a banner that loads unless offline.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.net.*;
import android.os.*;
import android.view.View;
import com.yandex.mobile.ads.common.*;

public class BannerAdView extends View {
    private BannerAdEventListener l;
    private boolean dead;

    public BannerAdView(Context c) { super(c); }
    public void setAdSize(BannerAdSize s) {}
    public void setAdUnitId(String id) {}
    public void setBannerAdEventListener(BannerAdEventListener l) { this.l = l; }
    public void destroy() { dead = true; }

    public void loadAd(AdRequest r) {
        NetworkInfo n = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean on = n != null && n.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (dead || l == null) return;
            if (on) l.onAdLoaded(); else l.onAdFailedToLoad(new AdRequestError("No network"));
        });
    }
}
