// Stand-in for the AdClient SDK (com.adclient.android.sdk): loads no ad, not the SDK's code.
package com.adclient.android.sdk.nativeads;

import android.view.View;
import android.widget.ImageView;

/** A native ad; in this stand-in none is ever loaded. */
public class AdClientNativeAd {
    /** Shows nothing and calls no listener. */
    public static void displayImage(ImageView imageView, String url, ClientNativeAdImageListener listener) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public View getView() {
        return null;
    }
}
