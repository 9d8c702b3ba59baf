// Stand-in for the AdClient SDK (com.adclient.android.sdk): loads no ad, not the SDK's code.
package com.adclient.android.sdk.nativeads;

import android.widget.ImageView;

public interface ClientNativeAdImageListener {
    void onShowImageFailed(ImageView imageView, String url, ImageDisplayError error);

    void onShowImageSuccess(ImageView imageView, String url);

    void onNeedToShowImage(ImageView imageView, String url);
}
