// Stand-in for the Google Mobile Ads SDK's InitializationStatus: there are no ad adapters here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {

    @Override
    public String toString() {
        return "InitializationStatus{stand-in: no ad adapters}";
    }
}
