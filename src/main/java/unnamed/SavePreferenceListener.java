/*
 * Dialog button handler that keeps a preferences object, key and integer value captured at
 * construction and passes all three to the controller's onPrefsChanged on click; the dialog and
 * button index are ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import cn.com.lw.LockScreenPreferenceActivity;

public class SavePreferenceListener implements DialogInterface.OnClickListener{
	final LockScreenPreferenceActivity activity;
	final SharedPreferences preferences;
	final String key;
	final int value;
	public SavePreferenceListener(LockScreenPreferenceActivity activity, SharedPreferences preferences, String key, int value)
	{
		this.activity=activity; this.preferences=preferences; this.key=key; this.value=value;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.controller.onPrefsChanged(preferences, key, value);
	}
}
