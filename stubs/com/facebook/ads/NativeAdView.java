/*
 * Stand-in for the Facebook Audience Network ad SDK, not rebuilt: renders a
 * native ad as a plain placeholder, a blue block.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    /**
     * nativeAd is ignored, unlike the SDK's render.
     */
    public static View render(Context context, NativeAd nativeAd) {
        View placeholder = new View(context);
        placeholder.setBackgroundColor(0xFF3B5998);
        return placeholder;
    }
}
