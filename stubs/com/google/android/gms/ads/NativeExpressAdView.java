// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): an empty view; loadAd shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Skips Google's check that ad size and unit ID are set.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
