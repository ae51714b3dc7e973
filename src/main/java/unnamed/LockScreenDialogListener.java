/*
 * Dialog click handler that passes its activity to LockScreenPreferenceActivity.handleConfirm,
 * whichever button index is passed.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.lw.LockScreenPreferenceActivity;

public class LockScreenDialogListener implements DialogInterface.OnClickListener {
  final LockScreenPreferenceActivity activity;
  
  public LockScreenDialogListener(LockScreenPreferenceActivity preferenceActivity) {
    this.activity = preferenceActivity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int j) {
	LockScreenPreferenceActivity.handleConfirm(this.activity);
  }
}
