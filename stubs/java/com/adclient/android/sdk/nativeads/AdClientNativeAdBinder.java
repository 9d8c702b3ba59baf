// Stand-in for the AdClient SDK (com.adclient.android.sdk): loads no ad, not the SDK's code.
package com.adclient.android.sdk.nativeads;

import java.util.List;

/** The ad layout; the asset bindings are not kept, as no ad is ever shown. */
public class AdClientNativeAdBinder {
    final int layoutId;

    public AdClientNativeAdBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public void bindTextAsset(String assetName, int viewId) {
    }

    public void bindImageAsset(String assetName, int viewId) {
    }

    public void setClickableItems(List<Integer> clickableItems) {
    }
}
