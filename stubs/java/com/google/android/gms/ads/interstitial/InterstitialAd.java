// Stand-in for the Google Mobile Ads SDK's InterstitialAd: there is no ad server here, so every
// load is logged and answered, later on the main thread, with a "no fill" error.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback callback) {
        Log.i("Ads", "Interstitial ad request: " + adUnitId);
        // As a network answer would, the failure comes later on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(
                new LoadAdError(3, "No fill: no ad server here", "com.google.android.gms.ads")));
    }

    public abstract void show(Activity activity);
}
