/*
 * Dialog button handler that asks the preference activity's controller to open feedback when the
 * button is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.lw.LockScreenPreferenceActivity;

public class ConfirmClickListener implements DialogInterface.OnClickListener{
	final LockScreenPreferenceActivity activity;
	public ConfirmClickListener(LockScreenPreferenceActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.controller.openFeedback();
	}
}
