/*
 * Shared utilities bound to one Context: a private preferences file named by a string resource,
 * reflective resource-id lookup by type and name, bitmap scaling and tinting, toasts, and checks
 * for screen state and running services. Other classes reach preferences and getResourceId through
 * this helper.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.PowerManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.List;

public class AppHelper {
		private Context context;
		public SharedPreferences preferences;

		public AppHelper(Context context) {
			this.context = context;
	        // context is assigned first because getResourceId needs it to find the R class.
	        preferences = context.getSharedPreferences(context.getString(getResourceId("string", "shared")), Context.MODE_PRIVATE);
		}

	    public int getResourceId(String type, String name) {
			int newResId = 0;
	        	try{
	        	// Loads the nested <package>.R$<type> class and reads the named static field; the
	        	// argument to get is ignored for a static field. Any failure, such as an unknown
	        	// name, is logged and yields 0.
	        	Field field = Class.forName(context.getPackageName()+".R$"+type).getField(name); 
	            newResId = Integer.parseInt(field.get(field.getName()).toString());
	        	}catch(Exception e) {
	        		e.printStackTrace();
	        	}
	        return newResId;
	    }
	    public Bitmap scaleBitmap(Bitmap target, float scale) {
            int targetW = target.getWidth();
            int targetH = target.getHeight();

            Matrix matrix = new Matrix();
            // Applies a uniform scale with filtering. For example, a 200-pixel-wide bitmap at 0.4
            // becomes 80 pixels wide.
            matrix.setScale(scale, scale);
            return Bitmap.createBitmap(target, 0, 0, targetW, targetH, matrix, true);
        }
	    
	    public Bitmap tintBitmap(Bitmap target, int color) {
	    	int pix[] = new int[target.getWidth() * target.getHeight()];
	    	int newPix[] = new int[pix.length];
	    	target.getPixels(pix, 0, target.getWidth(), 0, 0, target.getWidth(), target.getHeight());
	    	for (int i = 0; i < pix.length; ++i) {  
	    		// Only pixels equal to 0 are copied unchanged. Every other pixel keeps its alpha
	    		// and takes the color's RGB, so 0x80FF0000 tinted with 0xFF00FF00 becomes
	    		// 0x8000FF00.
	    		if(pix[i] == 0) {
	    			newPix[i] = pix[i];
	    		} else {
	    			int alpha = Color.alpha(pix[i]);
	    			newPix[i] = (alpha << 24) | (color & 0x00FFFFFF);
	    		}
	    	}
	     	return Bitmap.createBitmap(newPix, target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
	    }

      	public Toast makeToast(CharSequence text) {
			return ToastHelper.makeToast(context, text);
      	}
      	
      	    // true 表示亮屏，false 表示灭屏
    public boolean isScreenOn(){
      	
    	PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    	
    	return powerManager.isScreenOn();
      	
    }
    
    public boolean isServiceRunning(String serviceName) {
   	 	boolean isRunning = false;
   	 	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
   	 
   	 	// Only the first 30 running services are examined, and the match is on the exact class
   	 	// name.
   	 	List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(30);
   	 	if (!(serviceList.size() > 0)) {
   	 		return false;
   	 	}

		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(serviceName)) {
				isRunning = true;
				break;
			}
		}
   	 	return isRunning;
   	}
	}
