/*
 * Dialog button handler that, when clicked, asks the preference activity's controller to show its
 * expired message.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.lw.LockScreenPreferenceActivity;

public class ApplyClickListener implements DialogInterface.OnClickListener{
	final LockScreenPreferenceActivity activity;
	public ApplyClickListener(LockScreenPreferenceActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.controller.showExpiredMessage();
	}
}
