/*
 * Dialog button handler that writes false under the preference key given at construction and
 * commits it before returning.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.lw.LockScreenPreferenceActivity;

public class PrefDisableListener implements DialogInterface.OnClickListener{
	final LockScreenPreferenceActivity activity;
	final String prefKey;
	public PrefDisableListener(LockScreenPreferenceActivity activity,String prefKey)
	{
		this.activity=activity;
		this.prefKey=prefKey;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.helper.preferences.edit().putBoolean(prefKey, false).commit();
	}
}
