/*
 * Dialog button handler that calls the controller's showExpiredMessageRetry on the preference
 * activity when clicked.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.lw.LockScreenPreferenceActivity;

public class ToggleClickListener implements DialogInterface.OnClickListener{
	final LockScreenPreferenceActivity activity;
	public ToggleClickListener(LockScreenPreferenceActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.controller.showExpiredMessageRetry();
	}
}
