// Stand-in for Google's consent SDK (UMP), which is not served here: consent state of one application.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.*;

public class ConsentInformation {
    public interface ConsentStatus { int UNKNOWN = 0, NOT_REQUIRED = 1, REQUIRED = 2, OBTAINED = 3; }
    public interface OnUpdateSuccess { void onSuccess(); }
    public interface OnUpdateFailure { void onFailure(FormError error); }

    final Context application;
    private int status;
    private boolean formAvailable;

    ConsentInformation(Context application) { this.application = application; }
    public int getConsentStatus() { return status; }
    public void setConsentStatus(int status) { this.status = status; }
    public boolean isConsentFormAvailable() { return formAvailable; }
    public void setConsentFormAvailable(boolean available) { formAvailable = available; }

    // Always succeeds; with no consent region an unknown status becomes NOT_REQUIRED.
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters, OnUpdateSuccess success, OnUpdateFailure failure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (status == ConsentStatus.UNKNOWN) status = ConsentStatus.NOT_REQUIRED;
            success.onSuccess();
        });
    }
}
