// Stand-in for Google's consent SDK (UMP), which is not served here: entry points.
package com.google.android.ump;

import android.content.Context;
import android.os.*;

public final class UserMessagingPlatform {
    public interface OnFormLoaded { void onLoaded(ConsentForm f); }
    public interface OnFormFailure { void onFailure(FormError e); }

    private static ConsentInformation info;

    private UserMessagingPlatform() {}

    // One per application: a new application context starts afresh.
    public static ConsentInformation getConsentInformation(Context c) {
        Context app = c.getApplicationContext();
        if (info == null || info.app != app) info = new ConsentInformation(app);
        return info;
    }

    public static void loadConsentForm(Context c, OnFormLoaded ok, OnFormFailure fail) {
        ConsentInformation i = getConsentInformation(c);
        new Handler(Looper.getMainLooper()).post(() -> ok.onLoaded(new ConsentForm(i)));
    }
}
