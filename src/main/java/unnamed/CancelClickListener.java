/*
 * Dialog button handler with an empty click action, for a button that needs nothing beyond the
 * dialog's own behaviour.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.lw.LockScreenPreferenceActivity;

public class CancelClickListener implements DialogInterface.OnClickListener{
	final LockScreenPreferenceActivity activity;
	public CancelClickListener(LockScreenPreferenceActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
