/*
 * Builds a native ad for a list row and appends it into the row's LinearLayout once it has loaded.
 * The constructor finds the container and starts loading straight away. loadNativeAd creates the
 * ads manager on first use; initAdClientNativeAdsManager supplies its configuration, the binder
 * that maps ad assets to views, and the renderer. Of the listener callbacks, only onLoadingAd with
 * a loaded ad leads to showNativeAd, which adds the SDK-built view to the container.
 */
package id.codigo.netconnect.view.holder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adclient.android.sdk.nativeads.AdClientNativeAd;
import com.adclient.android.sdk.nativeads.AdClientNativeAdBinder;
import com.adclient.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.adclient.android.sdk.nativeads.AdClientNativeAdsManager;
import com.adclient.android.sdk.nativeads.ClientNativeAdImageListener;
import com.adclient.android.sdk.nativeads.ClientNativeAdListener;
import com.adclient.android.sdk.nativeads.ImageDisplayError;
import com.adclient.android.sdk.type.AdType;
import com.adclient.android.sdk.type.ParamsType;

import id.codigo.netconnect.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdsHolder extends RecyclerView.ViewHolder {
    private final LinearLayout vAds;
    /**
     * Null until the first load; it is created once per holder and reused by later loads on the
     * same holder.
     */
    private AdClientNativeAdsManager nativeAdsManager;

    public AdsHolder(View v) {
        super(v);
        vAds = (LinearLayout) v.findViewById(R.id.ads);
        // vAds must be assigned before this call, because building the manager takes its Context
        // from the container.
        loadNativeAd();
    }

    private void loadNativeAd() {
        // Creating the manager here ensures it exists before loadNativeAd is called on it below.
        if(nativeAdsManager == null) { initAdClientNativeAdsManager(); }

        nativeAdsManager.loadNativeAd(new ClientNativeAdListener() {
            @Override
            public void onReceivedAd(AdClientNativeAd adClientNativeAd) {
                Log.d("AdClientSdk", "onReceivedAd");
            }

            @Override
            public void onFailedToReceiveAd(AdClientNativeAd adClientNativeAd) {
                Log.d("AdClientSdk", "onFailedToReceiveAd");
            }

            @Override
            public void onClickedAd(AdClientNativeAd adClientNativeAd) {
                Log.d("AdClientSdk", "onClickedAd");
            }

            @Override
            public void onLoadingAd(AdClientNativeAd adClientNativeAd, String s) {
                // Only a loaded ad is rendered; a call where isAdLoaded is false just logs and
                // adds nothing.
                Log.d("AdClientSdk", "onLoadingAd: loaded = " + adClientNativeAd.isAdLoaded());
                if(adClientNativeAd.isAdLoaded()) { showNativeAd(adClientNativeAd); }
            }
        });
    }

    private void initAdClientNativeAdsManager() {
        // These are the settings handed to the SDK: the placement key, the ad type as the enum's
        // string form, and the ad server address.
        HashMap<ParamsType,Object> configuration = new HashMap<>();
        configuration.put(ParamsType.AD_PLACEMENT_KEY, "YOUR_AD_PLACEMENT_KEY");
        configuration.put(ParamsType.ADTYPE, AdType.NATIVE_AD.toString());
        configuration.put(ParamsType.AD_SERVER_URL, "http://n60adserv.com/");

        // The binder uses R.layout.native_ad_layout and maps each named asset from the ad response
        // to a view id in that layout.
        AdClientNativeAdBinder binder = new AdClientNativeAdBinder(R.layout.native_ad_layout);

        //Binding View
        binder.bindTextAsset("title_asset", R.id.headlineView);
        binder.bindTextAsset("description_asset", R.id.descriptionView);
        binder.bindImageAsset("icon_img", R.id.iconView);
        binder.bindImageAsset("main_img", R.id.mainImageView);
        binder.bindTextAsset("rating_asset", R.id.ratingBar);
        binder.bindTextAsset("cta_asset", R.id.callToActionButton);
        binder.bindTextAsset("advertiser_asset", R.id.advertiserText);
        binder.bindImageAsset("privacy_icon_img_asset", R.id.sponsoredIcon);

        //Call to Action
        List<Integer> clickItems = new ArrayList<>();
        clickItems.add(R.id.callToActionButton);
        // Only the call-to-action button id is given to the binder as a clickable item.
        binder.setClickableItems(clickItems);

        AdClientNativeAdRenderer renderer = new AdClientNativeAdRenderer(binder);

        // When the renderer asks for an image, and also when showing one fails, displayImage is
        // called on the same view with this same listener, so each failure starts another attempt.
        renderer.setClientNativeAdImageListener(new ClientNativeAdImageListener() {
            @Override
            public void onShowImageFailed(ImageView imageView, String url, ImageDisplayError imageDisplayError) {
                // With a null view there is nowhere to draw, so the request is dropped.
                if(imageView != null) {
                    AdClientNativeAd.displayImage(imageView, url, this);
                }
            }

            @Override
            public void onShowImageSuccess(ImageView imageView, String s) {

            }

            @Override
            public void onNeedToShowImage(ImageView imageView, String url) {
                if(imageView != null) {
                    AdClientNativeAd.displayImage(imageView, url, this);
                }
            }
        });

        // The manager is built last, so the renderer already carries all bindings and the image
        // listener.
        nativeAdsManager = new AdClientNativeAdsManager(vAds.getContext(), configuration, renderer);
    }

    private void showNativeAd(AdClientNativeAd ad) {
        // Each loaded ad adds one more child view, and earlier ad views stay in vAds.
        View view = ad.getView();
        vAds.addView(view);
    }
}
