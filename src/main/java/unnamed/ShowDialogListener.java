/*
 * Dialog button handler that uses reflection to set the dialog's private mShowing field, found on
 * its superclass, back to true, reversing the false value that PasswordChangeListener sets.
 */
package unnamed;

import android.content.DialogInterface;

import cn.com.lw.LockScreenPreferenceActivity;

import java.lang.reflect.Field;

public class ShowDialogListener implements DialogInterface.OnClickListener{
	final LockScreenPreferenceActivity activity;
	public ShowDialogListener(LockScreenPreferenceActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			//show
			field.set(dialog, true);
		}catch (Exception e) {

			// Reflection failures are printed and otherwise ignored.
			e.printStackTrace();
		}
	}
}
