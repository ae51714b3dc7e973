/*
 * Receives battery-change broadcasts for the lock screen, turns the reported level into a
 * percentage label stored on the view, and redraws the view only while the screen is on.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import cn.com.lw.LockScreenActivity;

class BatteryReceiver extends BroadcastReceiver
{
	final LockScreenView view;
	final LockScreenActivity activity;
	
	BatteryReceiver(LockScreenView view,LockScreenActivity activity)
	{
		this.view=view;
		this.activity=activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra("level", 0);   
		int scale = intent.getIntExtra("scale", 100);
		// Scale defaults to 100, and integer division truncates, so level 3 of scale 7 gives 42.
		int numLevel = level*100/scale; 
		if( intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN) == BatteryManager.BATTERY_STATUS_CHARGING )
		{
			if(numLevel==100)
				view.batteryText = "已充满 ("+numLevel+"%)";
			else
				view.batteryText = "正在充电 ("+numLevel+"%)";
		}
		else
		{
			view.batteryText = "剩余电量 ("+numLevel+"%)";
		}
		System.out.println("获取剩余电量");
		// While the screen is off the label is still updated, ready for the next draw, but no
		// redraw is requested.
		if(!view.activity.helper.isScreenOn())
			return;
		view.invalidate();
	}
}
