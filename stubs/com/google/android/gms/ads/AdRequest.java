package com.google.android.gms.ads;

/**
 * Stand-in for an ad request; the ad stand-ins answer none.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
