// Stand-in for the Yandex mobile ads SDK, which is not served here: rewarded ad callbacks.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.*;

public interface RewardedAdEventListener {
    void onAdShown();
    void onAdFailedToShow(AdError error);
    void onAdDismissed();
    void onAdClicked();
    void onAdImpression(ImpressionData data);
    void onRewarded(Reward reward);
}
