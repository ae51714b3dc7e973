/*
 * Dialog click handler whose onClick has no effect, so a button wired to it does only the dialog's
 * own default action.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.lw.LockScreenPreferenceActivity;

public class NoOpClickListener implements DialogInterface.OnClickListener {
  final LockScreenPreferenceActivity activity;
  
  public NoOpClickListener(LockScreenPreferenceActivity preferenceActivity) {
    this.activity = preferenceActivity;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
  	   // do nothing
  }
}
