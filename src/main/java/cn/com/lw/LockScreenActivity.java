/*
 * Runs the lock screen: LockScreenView draws it, FadeAnimationThread is started on that view, and
 * touches arrive here. A press inside the view's rayRect starts a drag that moves the dial's
 * pivot. On release the pivot snaps back, and the drop point picks one of three outcomes: a
 * shortcut slot, a plain unlock, or nothing when it lands in bigClockRect. Both unlocking paths go
 * through unlock. unlock checks the stored password, either through MazeActivity's result or
 * through a dialog, and then unlocked launches the target and finishes.
 */
package cn.com.lw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import unnamed.AppHelper;
import unnamed.FadeAnimationThread;
import unnamed.LockScreenView;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock screen: dragging the dial's centre out of the dial unlocks, dropping it on a shortcut
 * opens that app, each after the password.
 */
public class LockScreenActivity extends Activity {
	public AppHelper helper;
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public ContentResolver contentResolver;
	public int statusBarHeight;
	LockScreenView view;
	FadeAnimationThread thread;
	/** What opens once the password passes; null only unlocks. */
	Intent target;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new AppHelper(this);
		contentResolver = getContentResolver();
		// Looks up the platform's status bar height by resource name at run time and keeps its
		// pixel size for the view.
		statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
		view = new LockScreenView(this, this);
		setContentView(view);
		// The thread gets the view before it starts; onDestroy stops it by clearing its running
		// flag.
		thread = new FadeAnimationThread(view);
		thread.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a press inside rayRect starts a drag; any other press leaves isInteractive
			// false, so the following moves and the release are ignored.
			if (view.rayRect.contains(x, y)) {
				view.isInteractive = true;
				thread.animating = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (view.isInteractive) {
				view.pivotX = x;
				view.pivotY = y;
				view.invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!view.isInteractive)
				break;
			view.isInteractive = false;
			// The dial is reset to its centre and redrawn before the drop point is tested, so it
			// snaps back whether or not the password later passes.
			view.isUnlocked = true;
			view.pivotX = view.centerX;
			view.pivotY = view.centerY;
			view.invalidate();
			// Slot order as LockScreenView reads the packages: camera, browser, messages, contacts, phone.
			Rect[] rects = { view.cameraRect, view.browserRect, view.messagesRect, view.contactsRect, view.phoneRect };
			// Slots are tested only when showShortcuts is on; the first rect holding the drop
			// point wins, and returning here skips the plain unlock below.
			for (int slot = 0; view.showShortcuts && slot < rects.length; slot++) {
				if (rects[slot].contains(x, y)) {
					unlock(shortcutIntent(slot));
					return true;
				}
			}
			// A drop inside bigClockRect does nothing more, so releasing on the clock leaves the
			// screen locked; anywhere else unlocks with no target.
			if (!view.bigClockRect.contains(x, y))
				unlock(null);
			break;
		}
		return true;
	}

	/**
	 * The chosen app of a slot, else the slot's usual intent.
	 */
	Intent shortcutIntent(int slot) {
		// Slot n reads the key "packageName" + n, e.g. slot 2 reads packageName2, as
		// chooseShortcutApps writes it.
		String packageName = helper.preferences.getString("packageName" + slot, "");
		// An empty entry, or a package for which the package manager gives no launch intent, falls
		// through to the slot's default intent.
		Intent intent = packageName.equals("") ? null : getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null)
			return intent;
		switch (slot) {
		case 0:
			return new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		case 1:
			return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
		case 2:
			return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING);
		case 3:
			return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CONTACTS);
		default:
			return new Intent(Intent.ACTION_DIAL);
		}
	}

	/**
	 * Asks for the stored password, if any: a "maze" one through MazeActivity, a plain one in a
	 * dialog.
	 */
	void unlock(Intent intent) {
		// The target is kept in a field because the maze path only finishes later, in
		// onActivityResult, which reaches unlocked with no argument.
		target = intent;
		final String password = helper.preferences.getString("password", "");
		if (password.equals("")) {
			unlocked();
		} else if (password.startsWith("maze")) {
			startActivityForResult(new Intent(this, MazeActivity.class).putExtra("unlock", true), 0);
		} else {
			final EditText input = new EditText(this);
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			new AlertDialog.Builder(this).setTitle("请输入密码").setView(input)
				.setPositiveButton("确定", (dialog, which) -> {
					// A wrong entry only shows a toast while the dialog closes, so the user must
					// drag again to retry.
					if (input.getText().toString().equals(password))
						unlocked();
					else
						helper.makeToast("密码错误").show();
				})
				.setNegativeButton("取消", null).show();
		}
	}

	void unlocked() {
		// The flag is added to the stored intent before it starts; finish then closes the lock
		// screen whether or not there was a target.
		if (target != null)
			startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from MazeActivity unlocks; a cancelled maze leaves the lock screen up.
		if (resultCode == RESULT_OK)
			unlocked();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not leave the lock screen.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The thread's flag is cleared first; the receiver is the one the view hands out through
		// getBatteryReceiver.
		thread.running = false;
		unregisterReceiver(LockScreenView.getBatteryReceiver(view));
		// Null entries are skipped; each bitmap is recycled only after the thread has been told to
		// stop.
		for (Bitmap bitmap : bitmaps)
			if (bitmap != null)
				bitmap.recycle();
		super.onDestroy();
	}
}
