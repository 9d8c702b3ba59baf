// Stand-in for the AdClient SDK (com.adclient.android.sdk): loads no ad, not the SDK's code.
package com.adclient.android.sdk.nativeads;

public interface AdClientNativeAdLoadedListener {
    void onAdLoaded(int position);

    void onAdRemoved(int position);
}
