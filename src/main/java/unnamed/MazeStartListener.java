/*
 * Dialog button handler that checks the typed old password against the saved one and, on a match,
 * cancels the dialog and opens MazeActivity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.lw.LockScreenPreferenceActivity;
import cn.com.lw.MazeActivity;

public class MazeStartListener implements DialogInterface.OnClickListener{
	final LockScreenPreferenceActivity activity;
	final String password;
	public MazeStartListener(LockScreenPreferenceActivity activity,String password)
	{
		this.activity=activity;
		this.password=password;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{
			// With no saved password the click does nothing and the maze is not opened.
			if(password.equals(""))
				return;
			String input = activity.oldPasswordInput.getText().toString();
			// On a mismatch a toast is shown and the dialog stays as it is; exceptions are only
			// printed.
			if(!input.equals(password)){
				activity.helper.makeToast("旧密码输入错误").show();
				return;
			}
			dialog.cancel();
			Intent intent = new Intent();
			intent.setClass(activity, MazeActivity.class);
			activity.startActivity(intent);
		}catch(Exception ex){ex.printStackTrace();}
	}
}
