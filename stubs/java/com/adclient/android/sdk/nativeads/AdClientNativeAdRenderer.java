// Stand-in for the AdClient SDK (com.adclient.android.sdk): loads no ad, not the SDK's code.
package com.adclient.android.sdk.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AdClientNativeAdRenderer {
    private final AdClientNativeAdBinder binder;

    public AdClientNativeAdRenderer(AdClientNativeAdBinder binder) {
        this.binder = binder;
    }

    /** Not kept: no ad image is ever shown. */
    public void setClientNativeAdImageListener(ClientNativeAdImageListener imageListener) {
    }

    /** Inflates the binder's ad layout, empty. */
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
    }
}
