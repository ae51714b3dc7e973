/*
 * Registers one receiver for both screen-off and phone-state broadcasts in onCreate and
 * unregisters it in onDestroy. showLockScreen opens LockScreenActivity from any context, and the
 * service offers no binding.
 */
package cn.com.lw;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import unnamed.PhoneStateReceiver;

/**
 * Keeps the screen-off and phone-state receiver registered and shows the lock screen for it.
 */
public class LockScreenService extends Service {
	public boolean inCall;
	private PhoneStateReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new PhoneStateReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void showLockScreen(Context context) {
		// NEW_TASK is needed because the context may not be an activity, such as this service
		// itself.
		context.startActivity(new Intent(context, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
