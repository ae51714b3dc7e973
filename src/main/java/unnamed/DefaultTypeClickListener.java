/*
 * Dialog click handler that calls LockScreenPreferenceActivity.selectType with type 0 for its
 * activity, whichever button index is passed.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.lw.LockScreenPreferenceActivity;

public class DefaultTypeClickListener implements DialogInterface.OnClickListener {
  final LockScreenPreferenceActivity activity;
  
  public DefaultTypeClickListener(LockScreenPreferenceActivity preferenceActivity) {
    this.activity = preferenceActivity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int j) {
    LockScreenPreferenceActivity.selectType(this.activity, 0);
  }
}
