// Stand-in for the Yandex mobile ads SDK, which is not served here: the reward of a rewarded ad (none).
package com.yandex.mobile.ads.rewarded;

public class Reward {}
