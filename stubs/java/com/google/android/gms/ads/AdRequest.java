// Stand-in for the Google Mobile Ads SDK's AdRequest: an empty request, built by its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    @Override
    public String toString() {
        return "AdRequest{stand-in}";
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
