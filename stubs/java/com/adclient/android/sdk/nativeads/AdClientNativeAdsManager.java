// Stand-in for the AdClient SDK (com.adclient.android.sdk): loads no ad, not the SDK's code.
package com.adclient.android.sdk.nativeads;

import android.content.Context;

import com.adclient.android.sdk.type.ParamsType;

import java.util.HashMap;

public class AdClientNativeAdsManager {
    public AdClientNativeAdsManager(Context context, HashMap<ParamsType, Object> configuration, AdClientNativeAdRenderer renderer) {
    }

    /** Requests nothing, so the listener is never called and the ad slot stays empty. */
    public void loadNativeAd(ClientNativeAdListener listener) {
    }
}
