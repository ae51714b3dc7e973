/*
 * Checks the lock screen under Robolectric: the service starting it when the screen turns off, the
 * battery and operator texts, unlocking by dragging the dial centre out of the dial with or
 * without a password, shortcut slots that start apps, and the fallback background. Tests open lock
 * screens through lock(), which records each controller so close() can destroy it. The view's
 * public fields (centre, pivot, slot rectangles, texts) are read directly to aim drags and check
 * state.
 */
package unnamed;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Device.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import cn.com.lw.LockScreenActivity;
import cn.com.lw.LockScreenPreferenceActivity;
import cn.com.lw.LockScreenService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * Filled by lock() and emptied of activities by close().
     */
    final List<ActivityController<LockScreenActivity>> opened = new ArrayList<>();
    SharedPreferences preferences;

    @Before
    public void setUp() {
        Device.setUp();
        // Reads the same preferences the app uses, so values committed here are seen by lock
        // screens opened afterwards.
        preferences = new AppHelper(app()).preferences;
    }

    /** Destroys each lock screen, so its animation thread ends with the test. */
    @After
    public void close() {
        for (ActivityController<LockScreenActivity> controller : opened)
            controller.destroy();
    }

    LockScreenView lock() {
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        opened.add(controller);
        return (LockScreenView) Device.content(controller.get());
    }

    /** Drags the dial's centre to x, y. */
    static void dragCentre(LockScreenView view, float x, float y) {
        // Passes the start point, the midpoint and the end, so the gesture has a step between
        // press and release.
        Device.drag(view, view.centerX, view.centerY, (view.centerX + x) / 2, (view.centerY + y) / 2, x, y);
    }

    @Test
    public void screenOffShowsTheLockScreenUnlessACallIsOn() {
        // The service is created before any broadcast is sent, so it is present when the
        // screen-off broadcasts arrive.
        Robolectric.buildService(LockScreenService.class).create();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Device.idle();
        Intent shown = shadowOf(app()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), shown.getComponent().getClassName());
        // The activity is started from outside an activity, which is why the new-task flag is
        // expected on the intent.
        assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // While a call is ringing, a screen-off starts nothing. Once the state goes back to idle,
        // a screen-off starts the lock screen again.
        shadowOf(Device.phone()).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Device.idle();
        assertNull(shadowOf(app()).getNextStartedActivity());

        shadowOf(Device.phone()).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Device.idle();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockViewShowsBatteryAndOperator() {
        LockScreenView view = lock();
        assertEquals("剩余电量 (90%)", view.batteryText);
        assertEquals("中国移动", view.operatorName);
        // Level 50 of scale 50 is 100%, and with the charging status the text switches to the
        // full-charge wording.
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 50)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        Device.idle();
        assertEquals("已充满 (100%)", view.batteryText);
    }

    @Test
    public void dragOutOfTheDialUnlocksAfterThePassword() {
        LockScreenView view = lock();
        // A drag that stays inside the dial does not unlock, and after release the pivot is back
        // at the centre.
        dragCentre(view, view.centerX + 20, view.centerY + 20);
        assertFalse(view.activity.isFinishing());
        assertEquals(view.centerX, view.pivotX, 0);
        // Dropping 40 pixels below the big clock counts as leaving the dial. With no password set,
        // the activity finishes at once.
        dragCentre(view, view.centerX, view.bigClockRect.bottom + 40);
        assertTrue(view.activity.isFinishing());

        // With a password stored, the same drop opens a password dialog instead. A wrong entry
        // shows the error toast and keeps the screen open; the right entry finishes it.
        preferences.edit().putString("password", "1234").commit();
        view = lock();
        dragCentre(view, view.centerX, view.bigClockRect.bottom + 40);
        enterPassword("0000");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(view.activity.isFinishing());
        dragCentre(view, view.centerX, view.bigClockRect.bottom + 40);
        enterPassword("1234");
        assertTrue(view.activity.isFinishing());
    }

    static void enterPassword(String password) {
        // Takes the most recently shown dialog, so it must be called right after the drag that
        // opened the password dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        Device.press(dialog, BUTTON_POSITIVE);
    }

    /** Draws the lock view, with the chosen app's icon in the browser slot, for real; then drops on slots. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dropOnAShortcutOpensItsApp() {
        // Turns shortcuts on and puts this app's own package in slot 1. The native draw runs
        // before any drop is made on a slot.
        preferences.edit().putBoolean("shortcut", true).putString("packageName1", "cn.com.lw").commit();
        LockScreenView view = lock();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        dragCentre(view, view.cameraRect.centerX(), view.cameraRect.centerY());
        // The camera slot starts the still-image camera action and finishes the lock screen.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app()).getNextStartedActivity().getAction());
        assertTrue(view.activity.isFinishing());

        view = lock();
        dragCentre(view, view.browserRect.centerX(), view.browserRect.centerY());
        // Slot 1 holds this app's package, so dropping on it starts the app's settings activity.
        assertEquals(LockScreenPreferenceActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** An own background image that has since been deleted gives way to the wallpaper. */
    @Test
    @Config(shadows = Device.Wallpaper.class)
    public void aDeletedOwnImageFallsBackToTheWallpaper() {
        // backType 2 means an own image read from imageUri. That file does not exist, so the
        // background comes from the shadowed wallpaper, recognised by its height.
        preferences.edit().putInt("backType", 2).putString("imageUri", "file:///sdcard/deleted.png").commit();
        assertEquals(Device.Wallpaper.HEIGHT, lock().backgroundBitmap.getHeight());
    }
}
