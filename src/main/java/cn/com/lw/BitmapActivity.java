package cn.com.lw;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;

import unnamed.AppHelper;
import unnamed.BitmapCarouselView;

/**
 * Grid of built-in backgrounds (type 0) or dial looks (type 1); the chosen index comes back as
 * the result.
 */
public class BitmapActivity extends Activity {
	public int type;
	public AppHelper helper;
	private Display screenDisplay;
	private int screenWidth, screenHeight;

	public static Display getScreenDisplay(BitmapActivity activity) {
		return activity.screenDisplay;
	}

	public static void setScreenDisplay(BitmapActivity activity, Display display) {
		activity.screenDisplay = display;
	}

	public static int getScreenWidth(BitmapActivity activity) {
		return activity.screenWidth;
	}

	public static void setScreenWidth(BitmapActivity activity, int width) {
		activity.screenWidth = width;
	}

	public static int getScreenHeight(BitmapActivity activity) {
		return activity.screenHeight;
	}

	public static void setScreenHeight(BitmapActivity activity, int height) {
		activity.screenHeight = height;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new AppHelper(this);
		// Without the extra the type is 0, the built-in backgrounds.
		type = getIntent().getIntExtra("type", 0);
		setContentView(new BitmapCarouselView(this, this));
	}

	/**
	 * Example: at density 2.0, 24 dp gives 48 px.
	 */
	public float dpToPx(float dp) {
		return dp * getResources().getDisplayMetrics().density;
	}

	/**
	 * Puts a coordinate of the 1024-pixel layout onto a sheet of the given size, as
	 * LockScreenView.scaleRelative does.
	 */
	public float scaleCoordinate(int value, int size) {
		// Example: 512 on a 720-pixel sheet gives 360.0. value * size is an int product taken
		// before the float division, so it must stay in int range.
		return value * size / 1024F;
	}
}
