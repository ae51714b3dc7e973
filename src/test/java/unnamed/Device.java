package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.Preference;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.lw.LockScreenPreferenceActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;

/** The device's and the user's part in the tests: SIM, battery, wallpaper, taps, drags and dialogs. */
class Device {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static TelephonyManager phone() {
        return (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** A SIM of operator 46000, the battery at 45 of 50, and the phone-state grant. */
    static void setUp() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(phone()).setSimOperator("46000");
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
    }

    /** The view that the activity set as its content. */
    static View content(Activity activity) {
        // android.R.id.content wraps what setContentView set, and its first child is that view.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the settings entry of key, as the list does, and returns the newest dialog. */
    static AlertDialog click(LockScreenPreferenceActivity settings, String key) {
        ListView list = settings.getListView();
        // Clicking through the list makes onPreferenceTreeClick run as it does for a real tap.
        // Every entry with the key gets clicked.
        for (int i = 0; i < list.getCount(); i++)
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey()))
                list.performItemClick(null, i, 0);
        idle();
        // If the click opened no dialog, this is whatever dialog was newest before.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static AlertDialog press(AlertDialog dialog, int button) {
        // getButton needs a shown dialog. idle lets the work the click queued run.
        dialog.getButton(button).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A touch at x, y of the window that holds view, passed on as the window passes it. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Through the root view, the event passes through the activity's dispatchTouchEvent, so
        // Activity.onTouchEvent gets it when no view consumes it.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /** Down at the first point, through each next one, up at the last. */
    static void drag(View view, float... xy) {
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // Pairs after the first are moves. The release repeats the last point, so a single pair is
        // a tap.
        for (int i = 2; i < xy.length; i += 2)
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, about 5 seconds, for work on other threads such as
        // timers. The test fails if the condition never holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
        // Runs whatever the other thread posted to the main looper.
        idle();
    }

    /** The system wallpaper, a plain bitmap, which Robolectric's WallpaperManager can't give on SDK 35. */
    @Implements(className = "android.app.ContextImpl")
    public static class Wallpaper extends ShadowContextImpl {
        static final int HEIGHT = 999;

        @Implementation
        protected Drawable getWallpaper() {
            // A new blank ARGB bitmap, 720 wide and HEIGHT tall, on each call.
            return new BitmapDrawable(app().getResources(), Bitmap.createBitmap(720, HEIGHT, Bitmap.Config.ARGB_8888));
        }
    }
}
