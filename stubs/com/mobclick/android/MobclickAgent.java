// Stand-in for the Mobclick analytics SDK, which cannot be had here: every call does nothing.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

    public static void update(Context context) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void onError(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
