// Stand-in for the AdClient SDK (com.adclient.android.sdk): loads no ad, not the SDK's code.
package com.adclient.android.sdk.view;

/** Only declared as a field type by the app. */
public class AdClientInterstitial {
}
