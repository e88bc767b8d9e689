// Stand-in for the StartApp ad SDK (an ad service, not served by any registry reached here):
// only the call the app makes. It shows no ads.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
