// Stand-in for the Yandex mobile ads SDK, which is not served here: banner callbacks.
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.*;

public interface BannerAdEventListener {
    void onAdLoaded();
    void onAdFailedToLoad(AdRequestError error);
    void onAdClicked();
    void onLeftApplication();
    void onReturnedToApplication();
    void onImpression(ImpressionData data);
}
