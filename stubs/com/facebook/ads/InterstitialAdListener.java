/*
 * Stand-in for the ad SDK (com.facebook.ads): an ad service is not rebuilt here. Nothing is
 * fetched or shown; a load reports an error, so the app runs with no ad.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
