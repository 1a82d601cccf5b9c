// Stand-in for the Yandex mobile ads SDK, which is not served here: a failed load.
package com.yandex.mobile.ads.common;

public class AdRequestError extends AdError {
    public AdRequestError(String description) { super(description); }
}
