/*
 * Keeps LockScreenService's inCall flag in step with phone state and shows the lock screen when
 * the screen turns off. A screen-off broadcast shows it unless inCall is set. A phone-state
 * broadcast sets inCall, and only an idle call state clears it again.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.com.lw.LockScreenService;

public class PhoneStateReceiver
  extends BroadcastReceiver
{
  final LockScreenService service;
  
  public PhoneStateReceiver(LockScreenService service)
  {
    this.service = service;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("android.intent.action.SCREEN_OFF"))
    {
      try
      {
        if (!this.service.inCall)
        {
          this.service.showLockScreen(context);
          System.out.println("BroadcastReceiver");
        }
      }
      catch (Exception e)
      {
        // Errors from showing the lock screen are printed and dropped.
        System.out.println("Output:" + e.toString());
      }
    }
    else if (intent.getAction().equals("android.intent.action.PHONE_STATE"))
    {
      System.out.println("来电");
      // Set before reading the call state, so ringing, off-hook and unknown states all keep the
      // lock screen hidden.
      this.service.inCall = true;
      switch (((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState())
      {
      case TelephonyManager.CALL_STATE_IDLE: 
        System.out.println("挂断");
        this.service.inCall = false;
        break;
      case TelephonyManager.CALL_STATE_RINGING: 
        System.out.println("响铃");
        break;
      case TelephonyManager.CALL_STATE_OFFHOOK: 
        System.out.println("接听");
        break;
      default: 
        break;
      }
    }
  }
}
