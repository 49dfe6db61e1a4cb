/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not rebuilt here.
 * A request carries nothing: no ad is ever fetched with it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
