/*
 * Stand-in for the Facebook Audience Network ad SDK, not rebuilt: a native ad
 * that asks no server and reports itself loaded at once.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private NativeAdListener listener;

    /**
     * Both arguments are ignored, unlike the SDK's.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoaded(this);
    }

    public void destroy() {
        listener = null;
    }
}
