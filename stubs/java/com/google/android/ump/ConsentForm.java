// Stand-in for the User Messaging Platform's ConsentForm: consent is not required here, so no
// form is ever shown; only the dismissal listener type is needed.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
