/*
 * Stand-in for the ad SDK (com.facebook.ads): an ad service is not rebuilt here. Nothing is
 * fetched or shown; a load reports an error, so the app runs with no ad.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
