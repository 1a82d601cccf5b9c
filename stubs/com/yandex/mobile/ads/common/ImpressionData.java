// Stand-in for the Yandex mobile ads SDK, which is not served here: data of an impression (none).
package com.yandex.mobile.ads.common;

public class ImpressionData {}
