// Stand-in for the Adcocoa popup-ad SDK, which cannot be had here: a plain popup, no ads.
package com.adcocoa.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class AdcocoaPopupAd {

    public static void init(Context context) {
    }

    public static void open(Activity activity, AdcocoaPopupAdListener listener) {
        new AlertDialog.Builder(activity).setMessage("广告").setPositiveButton("关闭", null).show();
        listener.onSucceed();
    }

    public static void destroy(Context context) {
    }
}
