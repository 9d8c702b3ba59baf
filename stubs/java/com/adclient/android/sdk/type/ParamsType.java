// Stand-in for the AdClient SDK (com.adclient.android.sdk): loads no ad, not the SDK's code.
package com.adclient.android.sdk.type;

public enum ParamsType {
    AD_PLACEMENT_KEY,
    ADTYPE,
    AD_SERVER_URL
}
