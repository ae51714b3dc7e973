/*
 * Dialog button handler for a one-time prompt: it dismisses the dialog and stores firstPrompt as
 * false in the helper's preferences.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.lw.LockScreenPreferenceActivity;

public class FirstPromptListener implements DialogInterface.OnClickListener{
	final LockScreenPreferenceActivity activity;
	public FirstPromptListener(LockScreenPreferenceActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// commit writes synchronously, so the flag is stored before the handler returns.
		activity.helper.preferences.edit().putBoolean("firstPrompt", false).commit();
	}
}
