/*
 * Exercises the settings screen: its first-run prompt and popup ad, the background, dial, colour,
 * list, shortcut and password preferences, and the grid activity it starts for picking images.
 * Each test builds a fresh settings activity and reads the preferences through its helper. Dialogs
 * are driven with click, which taps a preference by key and returns the dialog it opened, and
 * press, which presses one of its buttons. Started activities are built from the recorded intent,
 * and their results are fed back through receiveResult.
 */
package unnamed;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.Device.click;
import static unnamed.Device.press;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.View;
import android.view.ViewGroup;

import cn.com.lw.BitmapActivity;
import cn.com.lw.LockScreenPreferenceActivity;
import cn.com.lw.LockScreenService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    LockScreenPreferenceActivity settings;
    SharedPreferences preferences;

    @Before
    public void open() {
        settings = Robolectric.buildActivity(LockScreenPreferenceActivity.class).setup().get();
        // The helper's preferences are the store that the settings screen writes, so assertions
        // read them directly.
        preferences = settings.helper.preferences;
    }

    /** Picks a cell of the grid that the settings screen opened and hands its result back. */
    BitmapActivity pick(float x, float y) {
        // Consumes the next started intent, so each pick must follow the click or press that
        // started the grid.
        Intent request = shadowOf(settings).getNextStartedActivity();
        BitmapActivity grid = Robolectric.buildActivity(BitmapActivity.class, request).setup().get();
        Device.drag(Device.content(grid), x, y);
        // A drag that ends on a cell finishes the grid, with that cell as its result.
        assertTrue(grid.isFinishing());
        shadowOf(settings).receiveResult(request, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        return grid;
    }

    @Test
    public void opensWithPreferencesBannerAndStartsTheService() {
        assertEquals("背景", settings.findPreference("backType").getTitle());
        ViewGroup content = settings.findViewById(android.R.id.content);
        // The banner must be the last child of the content frame, and it must be visible with a
        // nonzero height, not merely present.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals("com.adsmogo.adview.AdsMogoLayout", banner.getClass().getName());
        assertTrue(banner.isShown() && banner.getHeight() > 0);
        // Opening the settings screen also starts the lock-screen service.
        assertEquals(LockScreenService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void firstPromptShowsUntilOk() {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        press(prompt, BUTTON_POSITIVE);
        assertFalse(preferences.getBoolean("firstPrompt", true));
        // Clearing the recorded dialogs lets the null check show that a second opening does not
        // prompt again, since OK stored firstPrompt as false.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(LockScreenPreferenceActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void popupAdShowsFiveMinutesAfterTheFirstRun() {
        long firstRun = preferences.getLong("probationAD", 0);
        // The first opening stores its time as a yyMMddHHmm number. The value 1 is left once the
        // ad has shown, so a first run must hold more than 1.
        assertTrue(firstRun > 1);
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(LockScreenPreferenceActivity.class).setup();
        // A second opening within five minutes keeps the stored time unchanged.
        assertEquals(firstRun, preferences.getLong("probationAD", 0));
        // A time six minutes back (360000 ms), in the same yyMMddHHmm form, is past the
        // five-minute mark. firstPrompt is cleared so the prompt does not become the latest dialog
        // in place of the ad.
        String sixMinutesAgo = new SimpleDateFormat("yyMMddHHmm", Locale.SIMPLIFIED_CHINESE).format(new Date(System.currentTimeMillis() - 360000));
        preferences.edit().putLong("probationAD", Long.parseLong(sixMinutesAgo)).putBoolean("firstPrompt", false).commit();
        Robolectric.buildActivity(LockScreenPreferenceActivity.class).setup();
        assertEquals("广告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // After the ad has shown, the stored value becomes 1.
        assertEquals(1L, preferences.getLong("probationAD", 0));
    }

    @Test
    public void backgroundDialogStoresEachChoice() {
        // Neutral stores backType 1. Positive opens the built-in grid and stores type 0 with the
        // picked index. Negative opens the image picker and stores type 2 with the returned uri.
        press(click(settings, "backType"), BUTTON_NEUTRAL);
        assertEquals(1, preferences.getInt("backType", -1));

        press(click(settings, "backType"), BUTTON_POSITIVE);
        // Built-in backgrounds: the second cell of the first row.
        pick(300, 160);
        assertEquals(0, preferences.getInt("backType", -1));
        assertEquals(1, preferences.getInt("backGroundNum", -1));

        press(click(settings, "backType"), BUTTON_NEGATIVE);
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // The picker's result is fed back as if the user had chosen that media item.
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(2, preferences.getInt("backType", -1));
        assertEquals("content://media/external/images/media/7", preferences.getString("imageUri", ""));
    }

    @Test
    public void dialGridShowsThePlistFramesAndStoresTheTappedOne() throws Exception {
        click(settings, "bitmapNum");
        // The dial grid is started with the extra type set to 1.
        assertEquals(1, shadowOf(settings).peekNextStartedActivity().getIntExtra("type", -1));
        // A press that starts between cells and ends on the first one picks nothing.
        BitmapActivity missed = Robolectric.buildActivity(BitmapActivity.class, shadowOf(settings).peekNextStartedActivity()).setup().get();
        Device.drag(Device.content(missed), 200, 60, 200, 200);
        assertFalse(missed.isFinishing());
        // Two 160-pixel cells a row, 120 pixels apart: the second cell of the third row is frame 5.
        BitmapCarouselView grid = (BitmapCarouselView) Device.content(pick(480, 760));
        // The plist gives eight frames. The wait covers frames still being prepared after the
        // pick, and the last frame is 160 pixels wide.
        assertEquals(8, grid.bitmaps.length);
        Device.waitFor(() -> grid.lastIndex == 7);
        assertEquals(160, grid.bitmaps[7].getWidth());
        assertEquals(5, preferences.getInt("bitmapNum", -1));
    }

    @Test
    public void colourButtonsStoreTheirInts() {
        // Neutral on each colour dialog stores a fixed int: black for paint_color and 0xff33b5e5
        // for picture_color.
        press(click(settings, "paint_color"), BUTTON_NEUTRAL);
        assertEquals(Color.BLACK, preferences.getInt("paint_color", 0));
        press(click(settings, "picture_color"), BUTTON_NEUTRAL);
        assertEquals(0xff33b5e5, preferences.getInt("picture_color", 0));
    }

    @Test
    public void listsStoreWhereTheLockViewReads() {
        ((ListPreference) settings.findPreference("datetimeFormat")).setValue("1");
        ((ListPreference) settings.findPreference("ttf")).setValue("0");
        // A fresh AppHelper reads back what the list preferences wrote, so both use the same
        // preferences store.
        assertEquals("1", new AppHelper(settings).preferences.getString("datetimeFormat", ""));
        assertEquals("0", new AppHelper(settings).preferences.getString("ttf", ""));
    }

    @Test
    public void shortcutTipChoosesAppsOrTurnsShortcutsOff() {
        // Clicking the shortcut entry turns the setting on and shows a tip. Neutral opens the slot
        // list, item 1 opens an app list, and that list's item 0 stores this app's package as
        // packageName1.
        AlertDialog tip = click(settings, "shortcut");
        assertTrue(preferences.getBoolean("shortcut", false));
        AlertDialog slots = press(tip, BUTTON_NEUTRAL);
        shadowOf(slots).clickOnItem(1);
        // The app list appears only after the main looper runs, so the looper is idled before the
        // latest dialog is taken.
        Device.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("cn.com.lw", preferences.getString("packageName1", ""));

        press(click(settings, "shortcut"), BUTTON_NEUTRAL);
        // Negative on the tip turns shortcuts off, both in the stored value and in the checkbox.
        press(click(settings, "shortcut"), BUTTON_NEGATIVE);
        assertFalse(preferences.getBoolean("shortcut", true));
        assertFalse(((CheckBoxPreference) settings.findPreference("shortcut")).isChecked());
    }

    @Test
    public void passwordDialogRefusesEmptyMismatchAndAWrongOldPassword() {
        AlertDialog dialog = click(settings, "setPassword");
        // With no password stored the old-password field is hidden; once one is set, it shows.
        assertEquals(View.GONE, settings.oldPasswordInput.getVisibility());
        // An empty entry, a mismatch and a wrong old password each show a toast and keep the
        // dialog attached. Only an accepted entry stores the password and dismisses the dialog.
        press(dialog, BUTTON_POSITIVE);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        setPasswords(dialog, "", "12", "34");
        assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        setPasswords(dialog, "", "12", "12");
        assertEquals("12", preferences.getString("password", ""));
        assertFalse(dialog.getWindow().getDecorView().isAttachedToWindow());

        dialog = click(settings, "setPassword");
        assertEquals(View.VISIBLE, settings.oldPasswordInput.getVisibility());
        setPasswords(dialog, "99", "5", "5");
        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
        // The right old password, 12, lets the new password 5 replace it.
        setPasswords(dialog, "12", "5", "5");
        assertEquals("5", preferences.getString("password", ""));
    }

    void setPasswords(AlertDialog dialog, String old, String password, String again) {
        // The old-password field belongs to the settings activity, while the two new-password
        // fields are found in the dialog by resource id.
        settings.oldPasswordInput.setText(old);
        ((android.widget.EditText) dialog.findViewById(settings.helper.getResourceId("id", "new_password"))).setText(password);
        ((android.widget.EditText) dialog.findViewById(settings.helper.getResourceId("id", "repeat_password"))).setText(again);
        press(dialog, BUTTON_POSITIVE);
    }
}
