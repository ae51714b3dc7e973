/*
 * Turns a drag across nine dots into a digit string, in which each dot adds its 1-based number in
 * the order it was reached. MazeView records the touched dots and draws the path over the grid. On
 * release it hands the string to onPattern, which either stores it or checks it against the stored
 * password. A mismatch clears the grid, and a pass schedules MazeTimeoutTask after 500 ms.
 */
package cn.com.lw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AppHelper;
import unnamed.MazeTimeoutTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The maze password: a drag through a 3x3 grid of dots gives their order. Started from settings it
 * stores "maze" + the order as the password; started to unlock ("unlock" extra) it compares.
 */
public class MazeActivity extends Activity {
	AppHelper helper;
	boolean unlock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		helper = new AppHelper(this);
		unlock = getIntent().getBooleanExtra("unlock", false);
		setContentView(new MazeView(this));
	}

	/**
	 * Returns false when the pattern does not open the lock, so the grid clears.
	 */
	boolean onPattern(String order) {
		// E.g. crossing the top row from left to right gives order 123, stored as maze123.
		String password = "maze" + order;
		if (!unlock) {
			helper.preferences.edit().putString("password", password).commit();
			helper.makeToast("迷宫密码已设置").show();
		} else if (!password.equals(helper.preferences.getString("password", ""))) {
			helper.makeToast("密码错误").show();
			return false;
		}
		// Both a new password and a correct unlock reach here; the Timer runs the task after half
		// a second on its own thread.
		new Timer().schedule(new MazeTimeoutTask(this), 500);
		return true;
	}

	class MazeView extends View {
		final List<Integer> order = new ArrayList<Integer>();
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		MazeView(Context context) {
			super(context);
			paint.setStrokeWidth(8);
		}

		float cell() {
			// The grid is a square of the smaller side in three cells from the top left. Dot d
			// sits at the centre of column d % 3, row d / 3. E.g. on a 300-wide view dot 5 is at
			// 250, 150.
			return Math.min(getWidth(), getHeight()) / 3F;
		}

		float dotX(int dot) {
			return cell() * (dot % 3 + 0.5F);
		}

		float dotY(int dot) {
			return cell() * (dot / 3 + 0.5F);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			paint.setColor(Color.YELLOW);
			for (int i = 1; i < order.size(); i++)
				canvas.drawLine(dotX(order.get(i - 1)), dotY(order.get(i - 1)), dotX(order.get(i)), dotY(order.get(i)), paint);
			for (int dot = 0; dot < 9; dot++) {
				paint.setColor(order.contains(dot) ? Color.YELLOW : Color.WHITE);
				// Dots are drawn after the lines, so the path runs beneath them; each has a radius
				// of an eighth of a cell.
				canvas.drawCircle(dotX(dot), dotY(dot), cell() / 8, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new press clears the old pattern and falls through, so the pressed point can
				// already pick a dot.
				order.clear();
			case MotionEvent.ACTION_MOVE:
				for (int dot = 0; dot < 9; dot++)
					if (!order.contains(dot) && Math.hypot(event.getX() - dotX(dot), event.getY() - dotY(dot)) < cell() / 4)
						order.add(dot);
				break;
			case MotionEvent.ACTION_UP:
				// A release with no dot touched neither stores nor checks anything.
				if (order.isEmpty())
					break;
				StringBuilder digits = new StringBuilder();
				for (int dot : order)
					digits.append(dot + 1);
				if (!onPattern(digits.toString()))
					order.clear();
				break;
			}
			invalidate();
			return true;
		}
	}
}
