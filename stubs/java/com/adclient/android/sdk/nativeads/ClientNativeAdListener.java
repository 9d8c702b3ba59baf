// Stand-in for the AdClient SDK (com.adclient.android.sdk): loads no ad, not the SDK's code.
package com.adclient.android.sdk.nativeads;

public interface ClientNativeAdListener {
    void onReceivedAd(AdClientNativeAd ad);

    void onFailedToReceiveAd(AdClientNativeAd ad);

    void onClickedAd(AdClientNativeAd ad);

    void onLoadingAd(AdClientNativeAd ad, String message);
}
