package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the short toasts that AppHelper hands out; the caller shows them.
 */
public class ToastHelper {
	public static Toast makeToast(Context context, CharSequence text) {
		// Short duration. Nothing shows until the caller calls show().
		return Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}
}
