/*
 * Covers the maze (dot pattern) password: setting it from the settings screen, refusing to start
 * the maze when the old password is wrong, and unlocking the lock screen with it. drawPattern
 * turns dot numbers into window coordinates on the maze's content view and drags through them. A
 * maze password is stored as the prefix "maze" followed by the dot numbers in drawn order.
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
import android.view.View;

import cn.com.lw.LockScreenActivity;
import cn.com.lw.LockScreenPreferenceActivity;
import cn.com.lw.MazeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MazePasswordTest {
    SharedPreferences preferences;

    @Before
    public void setUp() {
        Device.setUp();
        preferences = new AppHelper(app()).preferences;
    }

    /** Drags through the dots, numbered 1 to 9 row by row. */
    static void drawPattern(MazeActivity maze, int... dots) {
        View grid = Device.content(maze);
        // The grid is taken as three equal cells along its shorter side, with dot n at column
        // (n-1)%3 and row (n-1)/3, at the centre of its cell. For dot 6 with 300-pixel cells that
        // is column 2 and row 1, so x = 750 and y = 450 past the view's origin.
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3F;
        int[] location = new int[2];
        // The view's offset in the window is added, so the points are given in window coordinates
        // rather than relative to the grid.
        grid.getLocationInWindow(location);
        float[] xy = new float[dots.length * 2];
        for (int i = 0; i < dots.length; i++) {
            xy[2 * i] = location[0] + cell * ((dots[i] - 1) % 3 + 0.5F);
            xy[2 * i + 1] = location[1] + cell * ((dots[i] - 1) / 3 + 0.5F);
        }
        Device.drag(grid, xy);
    }

    static MazeActivity startedMaze(Intent intent) {
        assertEquals(MazeActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the maze from the intent that was actually started, so it receives the same
        // extras.
        return Robolectric.buildActivity(MazeActivity.class, intent).setup().get();
    }

    @Test
    public void mazeFromSettingsStoresTheDraggedOrder() throws Exception {
        LockScreenPreferenceActivity settings = Robolectric.buildActivity(LockScreenPreferenceActivity.class).setup().get();
        Device.click(settings, "mazePassword");
        MazeActivity maze = startedMaze(shadowOf(settings).getNextStartedActivity());
        drawPattern(maze, 1, 2, 3, 6);
        // Dragging through dots 1, 2, 3, 6 stores maze1236.
        assertEquals("maze1236", preferences.getString("password", ""));
        // The maze may finish only after a delay, so this polls instead of asserting at once.
        Device.waitFor(maze::isFinishing);
    }

    @Test
    public void aWrongOldPasswordStartsNoMaze() {
        preferences.edit().putString("password", "abc").commit();
        LockScreenPreferenceActivity settings = Robolectric.buildActivity(LockScreenPreferenceActivity.class).setup().get();
        AlertDialog dialog = Device.click(settings, "mazePassword");
        // With a password already set, the maze entry first asks for the old password. "abd" does
        // not match "abc", so a toast shows and no maze is started.
        settings.oldPasswordInput.setText("abd");
        Device.press(dialog, BUTTON_POSITIVE);
        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void onlyTheRightPatternUnlocks() throws Exception {
        preferences.edit().putString("password", "maze159").commit();
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        LockScreenView view = (LockScreenView) Device.content(controller.get());
        LockScreenTest.dragCentre(view, view.centerX, view.bigClockRect.bottom + 40);
        Intent request = shadowOf(controller.get()).getNextStartedActivity();
        MazeActivity maze = startedMaze(request);

        // Pattern 1, 5, 6 differs from the stored 159, so the error toast shows and, 700 ms later,
        // the maze is still open for another try.
        drawPattern(maze, 1, 5, 6);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        Thread.sleep(700);
        assertFalse(maze.isFinishing());

        drawPattern(maze, 1, 5, 9);
        Device.waitFor(maze::isFinishing);
        // The maze's result is handed back by hand, as a returning activity's result would be. The
        // right pattern finishes the lock screen and leaves the stored password unchanged.
        shadowOf(controller.get()).receiveResult(request, shadowOf(maze).getResultCode(), shadowOf(maze).getResultIntent());
        assertTrue(controller.get().isFinishing());
        assertEquals("maze159", preferences.getString("password", ""));
        controller.destroy();
    }
}
