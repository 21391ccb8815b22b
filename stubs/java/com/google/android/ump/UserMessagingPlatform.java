// Stand-in for the User Messaging Platform entry point: consent is not required here. Each
// application has one consent state, UNKNOWN until the first info update answers (later, on the
// main thread) and NOT_REQUIRED from then on. No consent form is ever shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

public final class UserMessagingPlatform {

    // Keyed by application context: a new Application (e.g. each Robolectric test) starts fresh.
    private static final Map<Context, AppConsentInformation> STATES = new WeakHashMap<>();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        synchronized (STATES) {
            AppConsentInformation info = STATES.get(app);
            if (info == null) {
                info = new AppConsentInformation();
                STATES.put(app, info);
            }
            return info;
        }
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        // No form is required once the status is NOT_REQUIRED: report a dismissal without error.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    private static final class AppConsentInformation implements ConsentInformation {

        private volatile int status = ConsentStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener successListener,
                OnConsentInfoUpdateFailureListener failureListener) {
            new Handler(Looper.getMainLooper()).post(() -> {
                status = ConsentStatus.NOT_REQUIRED;
                successListener.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public int getConsentStatus() {
            return status;
        }

        @Override
        public boolean canRequestAds() {
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }
    }
}
