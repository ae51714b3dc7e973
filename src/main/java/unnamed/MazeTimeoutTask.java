package unnamed;

import android.app.Activity;
import android.content.Intent;

import cn.com.lw.MazeActivity;

import java.util.TimerTask;

/**
 * Timer task that ends the maze activity with RESULT_OK and an empty intent.
 */
public class MazeTimeoutTask extends TimerTask {
  final MazeActivity activity;
  
  public MazeTimeoutTask(MazeActivity mazeActivity) {
    this.activity = mazeActivity;
  }

  @Override
  public void run() {
    this.activity.setResult(Activity.RESULT_OK, new Intent());
    this.activity.finish();
  }
}
