package unnamed;

import android.content.Intent;

import cn.com.lw.MazeActivity;

import java.util.TimerTask;

/**
 * Timer task that ends the maze activity with result code -1 (RESULT_OK) and an empty intent.
 */
public class MazeTimeoutTask extends TimerTask {
  final MazeActivity activity;
  
  public MazeTimeoutTask(MazeActivity mazeActivity) {
    this.activity = mazeActivity;
  }

  @Override
  public void run() {
    Intent intent = new Intent();
    this.activity.setResult(-1, intent);
    this.activity.finish();
  }
}
