// Stand-in for the AdsMogo banner SDK, which cannot be had here: a plain banner view, no ads.
package com.adsmogo.adview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdsMogoLayout extends TextView {

    public AdsMogoLayout(Activity activity, String key) {
        super(activity);
        setText("广告");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xff37474f);
        setGravity(Gravity.CENTER);
        setHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
    }

    public static void clear() {
    }

    public void clearThread() {
    }
}
