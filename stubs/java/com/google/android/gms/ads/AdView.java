// Stand-in for the Google Mobile Ads SDK's AdView: there is no ad server here, so a banner
// request is only logged and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Logs the request; nothing is shown. */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "Banner ad request: " + request);
    }
}
