// Stand-in for the AdClient SDK (com.adclient.android.sdk): loads no ad, not the SDK's code.
package com.adclient.android.sdk.nativeads;

import android.app.Activity;
import android.view.View;

import com.adclient.android.sdk.type.ParamsType;

import java.util.HashMap;

/**
 * Maps list positions between the app's items and the items with ads. No ad is ever placed, so
 * every position maps to itself and the wrapped adapter shows only the app's own items.
 */
public class AdClientNativeAdPlacerHelper {
    private AdClientNativeAdRenderer renderer;

    public AdClientNativeAdPlacerHelper(Activity activity, AdClientNativeAdPositioning.ClientPositioning positioning) {
    }

    public void setAdLoadedListener(AdClientNativeAdLoadedListener listener) {
    }

    /** Keeps the renderer; no ad is requested. */
    public void loadAds(HashMap<ParamsType, Object> configuration, AdClientNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public AdClientNativeAdRenderer getRenderer() {
        return renderer;
    }

    public void setItemCount(int originalCount) {
    }

    public void insertItem(int originalPosition) {
    }

    public void removeItem(int originalPosition) {
    }

    public int getAdjustedPosition(int originalPosition) {
        return originalPosition;
    }

    public int getOriginalPosition(int position) {
        return position;
    }

    public int getAdjustedCount(int originalCount) {
        return originalCount;
    }

    public boolean isAd(int position) {
        return false;
    }

    public Object getAdData(int position) {
        return null;
    }

    public int getAdViewType(int position) {
        return 0;
    }

    public int removeAdsInRange(int originalStartPosition, int originalEndPosition) {
        return 0;
    }

    public void bindAdView(AdClientNativeAd ad, View view) {
    }

    public void addView(View view, int position) {
    }

    public void clearAds() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
