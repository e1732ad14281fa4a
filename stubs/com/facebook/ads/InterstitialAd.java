/*
 * Stand-in for the ad SDK (com.facebook.ads): an ad service is not rebuilt here. Nothing is
 * fetched or shown; a load reports an error, so the app runs with no ad.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError());
        }
    }

    /**
     * Always false: no ad ever loads.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    /**
     * Lets go of the listener, and through it of the screen that set it.
     */
    public void destroy() {
        adListener = null;
    }
}
