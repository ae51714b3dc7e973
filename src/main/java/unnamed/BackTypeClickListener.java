/*
 * Dialog click handler that writes 1 under the preference key named by the "backType" string
 * resource, whatever button index is passed.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.lw.LockScreenPreferenceActivity;

public class BackTypeClickListener implements DialogInterface.OnClickListener {
  final LockScreenPreferenceActivity activity;
  
  public BackTypeClickListener(LockScreenPreferenceActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // commit writes the preference synchronously on the calling thread.
    this.activity.helper.preferences.edit()
      .putInt(this.activity.getString(this.activity.helper.getResourceId("string", "backType")), 1)
      .commit();
    
  }
}
