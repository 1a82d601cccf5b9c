// Stand-in for the Yandex mobile ads SDK, which is not served here: interstitial callbacks.
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.*;

public interface InterstitialAdEventListener {
    void onAdShown();
    void onAdFailedToShow(AdError error);
    void onAdDismissed();
    void onAdClicked();
    void onAdImpression(ImpressionData data);
}
