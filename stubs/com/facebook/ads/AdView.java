/*
 * Stand-in for the ad SDK (com.facebook.ads): an ad service is not rebuilt here. Nothing is
 * fetched or shown; a load reports an error, so the app runs with no ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * An empty banner slot of the size asked for.
 */
public class AdView extends LinearLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(adSize.heightDp * context.getResources().getDisplayMetrics().density)));
    }

    public void loadAd() {
        // No ad service: the slot stays empty.
    }

    public void destroy() {
        // Nothing was loaded, so nothing is held.
    }
}
