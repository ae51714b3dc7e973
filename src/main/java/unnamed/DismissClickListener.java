/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the activity it keeps
 * plays no part.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.lw.LockScreenPreferenceActivity;

public class DismissClickListener implements DialogInterface.OnClickListener{
	final LockScreenPreferenceActivity activity;
	public DismissClickListener(LockScreenPreferenceActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
