/*
 * Runs the settings screen, which writes the same preferences file that AppHelper reads, so each
 * choice here reaches the lock screen. onCreate starts LockScreenService when it is not running,
 * and it shows a notice while firstPrompt is true. onPreferenceTreeClick routes each entry by key
 * to a dialog or an activity. Those dialogs' buttons are handled by small listener classes, some
 * of which call back into the static helpers here. Pictures come back through onActivityResult:
 * request 1 is a picked image, request 0 a BitmapActivity index. The AdController follows each
 * lifecycle step and each key press.
 */
package cn.com.lw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import unnamed.AdController;
import unnamed.AppHelper;
import unnamed.BackTypeClickListener;
import unnamed.CancelClickListener;
import unnamed.ConfirmClickListener;
import unnamed.DefaultTypeClickListener;
import unnamed.DismissClickListener;
import unnamed.FirstPromptListener;
import unnamed.LockScreenDialogListener;
import unnamed.MazeStartListener;
import unnamed.NoOpClickListener;
import unnamed.PasswordChangeListener;
import unnamed.PrefDisableListener;
import unnamed.SavePreferenceListener;
import unnamed.ShowDialogListener;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The launcher: the settings screen, its ads, and the dialogs behind each entry.
 */
public class LockScreenPreferenceActivity extends PreferenceActivity {
	public AppHelper helper;
	public AdController controller;
	public EditText oldPasswordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new AppHelper(this);
		// The screen writes the same file that helper.preferences reads.
		getPreferenceManager().setSharedPreferencesName(getString(helper.getResourceId("string", "shared")));
		addPreferencesFromResource(helper.getResourceId("xml", "preferences"));
		controller = new AdController(this);
		// The screen-off receiver lives in LockScreenService, so the lock screen can only appear
		// once the service runs.
		if (!helper.isServiceRunning(LockScreenService.class.getName()))
			startService(new Intent(this, LockScreenService.class));
		// firstPrompt defaults to true, so the notice shows on every launch until something stores
		// false.
		if (helper.preferences.getBoolean("firstPrompt", true))
			new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("锁屏已启动：关闭屏幕后显示锁屏，把表盘中心拖出表盘即可解锁。")
				.setPositiveButton("确定", new FirstPromptListener(this)).show();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
		final String key = preference.getKey();
		// Each branch only opens a dialog or an activity; the click is still passed to the
		// superclass at the end.
		if (key.equals("backType")) {
			new AlertDialog.Builder(this).setTitle("背景")
				.setPositiveButton("内置背景", new DefaultTypeClickListener(this))
				.setNeutralButton("系统壁纸", new BackTypeClickListener(this))
				.setNegativeButton("自选图片", new LockScreenDialogListener(this)).show();
		} else if (key.equals("bitmapNum")) {
			// Dial looks are type 1 in BitmapActivity; the chosen index comes back with request
			// code 0.
			selectType(this, 1);
		} else if (key.equals("paint_color")) {
			new AlertDialog.Builder(this).setTitle("文字颜色")
				.setPositiveButton("白色", new SavePreferenceListener(this, helper.preferences, key, Color.WHITE))
				.setNeutralButton("黑色", new SavePreferenceListener(this, helper.preferences, key, Color.BLACK))
				.setNegativeButton("关闭", new CancelClickListener(this)).show();
		} else if (key.equals("picture_color")) {
			new AlertDialog.Builder(this).setTitle("表盘染色")
				.setPositiveButton("原色", new SavePreferenceListener(this, helper.preferences, key, Color.BLACK))
				.setNeutralButton("蓝色", new SavePreferenceListener(this, helper.preferences, key, 0xff33b5e5))
				.setNegativeButton("关闭", new DismissClickListener(this)).show();
		} else if (key.equals("shortcut")) {
			final CheckBoxPreference box = (CheckBoxPreference) preference;
			// The checkbox has already toggled when this runs, so the dialog shows only when the
			// box was just turned on. On dismiss the box is reset from the stored value, so a
			// disable done by PrefDisableListener shows in the checkbox.
			if (box.isChecked())
				new AlertDialog.Builder(this).setTitle("快捷方式").setMessage("把表盘中心拖到图标上，即可打开对应的程序。")
					.setPositiveButton("确定", new NoOpClickListener(this))
					.setNegativeButton("关闭快捷方式", new PrefDisableListener(this, key))
					.setNeutralButton("选择程序", (dialog, which) -> chooseShortcutApps())
					.setOnDismissListener(dialog -> box.setChecked(helper.preferences.getBoolean(key, false)))
					.show();
		} else if (key.equals("setPassword")) {
			showPasswordDialog();
		} else if (key.equals("mazePassword")) {
			String password = helper.preferences.getString("password", "");
			// An empty or maze password may be replaced directly; a plain one must be confirmed
			// first, and MazeStartListener gets the stored value along with this activity.
			if (password.equals("") || password.startsWith("maze")) {
				startActivity(new Intent(this, MazeActivity.class));
			} else {
				// The input is kept in a field rather than a local, so listeners that hold the
				// activity can read what was typed.
				oldPasswordInput = new EditText(this);
				oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				new AlertDialog.Builder(this).setTitle("请输入旧密码").setView(oldPasswordInput)
					.setPositiveButton("确定", new MazeStartListener(this, password))
					.setNegativeButton("取消", new CancelClickListener(this)).show();
			}
		} else if (key.equals("feedback")) {
			new AlertDialog.Builder(this).setTitle("意见反馈").setMessage("欢迎告诉我们您的意见和建议。")
				.setPositiveButton("反馈", new ConfirmClickListener(this))
				.setNegativeButton("关闭", new DismissClickListener(this)).show();
		}
		return super.onPreferenceTreeClick(screen, preference);
	}

	private void showPasswordDialog() {
		// The layout is inflated with a null parent, so its root layout parameters are dropped and
		// the dialog sizes the view.
		View view = getLayoutInflater().inflate(helper.getResourceId("layout", "password"), null);
		String password = helper.preferences.getString("password", "");
		oldPasswordInput = (EditText) view.findViewById(helper.getResourceId("id", "old_password"));
		// The old password is asked for only when a plain one is stored.
		if (password.equals("") || password.startsWith("maze"))
			oldPasswordInput.setVisibility(View.GONE);
		EditText newPassword = (EditText) view.findViewById(helper.getResourceId("id", "new_password"));
		EditText repeatPassword = (EditText) view.findViewById(helper.getResourceId("id", "repeat_password"));
		new AlertDialog.Builder(this).setTitle("设置密码").setView(view)
			.setPositiveButton("确定", new PasswordChangeListener(this, newPassword, repeatPassword, password))
			.setNegativeButton("取消", new ShowDialogListener(this)).show();
	}

	/**
	 * Stores the package of a launchable app under "packageName" + slot, in the slot order that
	 * LockScreenView reads.
	 */
	private void chooseShortcutApps() {
		final PackageManager pm = getPackageManager();
		// Lists each activity a launcher would show; an app with several launcher activities
		// appears once per activity, and names keeps the same index as apps.
		final List<ResolveInfo> apps = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
		final String[] names = new String[apps.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = apps.get(i).loadLabel(pm).toString();
		// The picks come in two steps: the outer list chooses the slot, and its index 0 to 4 is
		// captured by the inner listener. E.g. the third item, then an app, stores that app's
		// package under packageName2.
		new AlertDialog.Builder(this).setTitle("选择快捷方式").setItems(new String[] { "相机", "浏览器", "信息", "联系人", "电话" },
			(dialog, slot) -> new AlertDialog.Builder(this).setTitle("选择程序").setItems(names,
				(list, i) -> helper.preferences.edit().putString("packageName" + slot, apps.get(i).activityInfo.packageName).commit())
				.show())
			.show();
	}

	public static void selectType(LockScreenPreferenceActivity activity, int type) {
		// The type extra tells BitmapActivity which grid to show; request code 0 routes the result
		// to the index branch of onActivityResult.
		activity.startActivityForResult(new Intent(activity, BitmapActivity.class).putExtra("type", type), 0);
	}

	public static void handleConfirm(LockScreenPreferenceActivity activity) {
		// Request code 1 marks a picked image; any image MIME type is accepted.
		activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
	}

	/**
	 * Stores the password when both entries agree and lets the dialog close; otherwise keeps it
	 * open through field, the dialog's mShowing.
	 */
	public static void setPassword(LockScreenPreferenceActivity activity, String password, String again, Field field,
			DialogInterface dialog) throws IllegalAccessException {
		// Two empty entries also match and store an empty password, which the lock screen treats
		// as no password.
		if (password.equals(again)) {
			activity.helper.preferences.edit().putString("password", password).commit();
			field.set(dialog, true);
			activity.helper.makeToast("密码已设置").show();
		} else {
			field.set(dialog, false);
			activity.helper.makeToast("两次输入的密码不一致").show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		// A single editor serves all three cases and is committed once at the end.
		SharedPreferences.Editor editor = helper.preferences.edit();
		// Request 1 stores the picked image's URI as text and sets backType 2. Otherwise the
		// returned type extra decides: type 0 sets backType 0 with a background index, and type 1
		// stores only the dial index.
		if (requestCode == 1)
			editor.putInt("backType", 2).putString("imageUri", data.getData().toString());
		else if (data.getIntExtra("type", 0) == 0)
			editor.putInt("backType", 0).putInt("backGroundNum", data.getIntExtra("bitmapNum", 0));
		else
			editor.putInt("bitmapNum", data.getIntExtra("bitmapNum", 0));
		editor.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle step goes to the ad controller after the superclass's own step, except
		// onDestroy, where it goes first.
		controller.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		controller.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		controller.onPause();
	}

	@Override
	protected void onDestroy() {
		controller.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller sees the key first, but its answer is ignored; the default handling still
		// decides.
		controller.handleKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
