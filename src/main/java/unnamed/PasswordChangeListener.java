/*
 * Dialog button handler that validates a password change before passing it to
 * LockScreenPreferenceActivity.setPassword. It reaches the dialog's private mShowing field by
 * reflection so it can keep the dialog open on bad input, and it passes that field and the dialog
 * on to setPassword. An old password is checked only when a saved one exists that does not start
 * with "maze".
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.lw.LockScreenPreferenceActivity;

import java.lang.reflect.Field;

public class PasswordChangeListener implements DialogInterface.OnClickListener{
	final LockScreenPreferenceActivity activity;
	final EditText newPasswordField;
	final EditText confirmPasswordField;
	final String savedPassword;
	public PasswordChangeListener(LockScreenPreferenceActivity activity,EditText newPasswordField,EditText confirmPasswordField,String savedPassword)
	{
		this.activity=activity;
		this.newPasswordField=newPasswordField;
		this.confirmPasswordField=confirmPasswordField;
		this.savedPassword=savedPassword;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{
			//通过反射控制对话框点击按钮后是否关闭
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			
			String newPassword = newPasswordField.getText().toString();
			String confirmPassword = confirmPasswordField.getText().toString();
			// Only both fields empty is rejected here; if one field is filled, both values still
			// go to setPassword.
			if(newPassword.equals("") && confirmPassword.equals("")){
				field.set(dialog, false);
				activity.helper.makeToast("密码不能为空").show();
				return;
			}
			// An empty saved password, or one starting with "maze", skips the old-password check;
			// any exception in this handler is only printed.
			if(savedPassword.equals("") || savedPassword.startsWith("maze")){
				LockScreenPreferenceActivity.setPassword(activity,newPassword, confirmPassword, field, dialog);
			}
			else{
				String oldPassword = activity.oldPasswordInput.getText().toString();
				if(oldPassword.equals(savedPassword))
				{
					LockScreenPreferenceActivity.setPassword(activity,newPassword, confirmPassword, field, dialog);
				}
				else{
					field.set(dialog, false);
					activity.helper.makeToast("旧密码输入错误").show();
				}
			}
		}catch(Exception ex){ex.printStackTrace();}
	}
}
