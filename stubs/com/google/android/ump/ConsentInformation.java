// Stand-in for Google's consent SDK (UMP), which is not served here: consent state of one application.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.*;

public class ConsentInformation {
    public interface ConsentStatus { int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3; }
    public interface OnUpdateSuccess { void onSuccess(); }
    public interface OnUpdateFailure { void onFailure(FormError e); }

    final Context app;
    private int status;
    private boolean form;

    ConsentInformation(Context app) { this.app = app; }
    public int getConsentStatus() { return status; }
    public void setConsentStatus(int s) { status = s; }
    public boolean isConsentFormAvailable() { return form; }
    public void setConsentFormAvailable(boolean f) { form = f; }

    // Always succeeds; with no consent region an unknown status becomes NOT_REQUIRED.
    public void requestConsentInfoUpdate(Activity a, ConsentRequestParameters p, OnUpdateSuccess ok, OnUpdateFailure fail) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (status == ConsentStatus.UNKNOWN) status = ConsentStatus.NOT_REQUIRED;
            ok.onSuccess();
        });
    }
}
