/*
 * Background loop that drives a LockScreenView's animation by changing its rotation, alpha,
 * progress and hiddenPaint alpha and requesting redraws. While animating is set it steps every
 * 20ms. Otherwise it wakes each second and redraws only when the seconds read "00", once per
 * minute.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FadeAnimationThread extends Thread {
  private int idleDelayMs;
  private int frameDelayMs;
  private LockScreenView view;
  public boolean running;
  public boolean animating;
  int holdCounter;
  private SimpleDateFormat secondFormat;
  
  public FadeAnimationThread(LockScreenView lockScreenView) {
    this.idleDelayMs = 1000;
    this.frameDelayMs = 20;
    this.view = lockScreenView;
    this.running = true;
    this.secondFormat = new SimpleDateFormat("ss", Locale.SIMPLIFIED_CHINESE);
  }
  
  private void stepFade() {
	// Interactive or unlocked: fade the view out by fadeStep per frame and lower progress toward
	// 1.
	if(this.view.isInteractive || this.view.isUnlocked) {
      this.view.rotation -= 4F;
      if(this.view.alpha - this.view.fadeStep > 0) {
        this.view.alpha -= this.view.fadeStep;
      }
      else {
        this.view.alpha = 0;
        // On reaching zero alpha the other branch waits 120 frames (about 2.4s at 20ms) before
        // fading back in.
        this.holdCounter = 120;
        if(this.view.isUnlocked && this.view.progress - 0.05F < 1.0F) {
          this.view.hiddenPaint.setAlpha(0);
          this.view.isUnlocked = false;
        }
      }
      if(this.view.progress - 0.05F >= 1.0F) {
        this.view.progress -= 0.05F;
        // hiddenPaint alpha follows progress, e.g. progress 1.2 gives 255-0.2*255 = 204.
        this.view.hiddenPaint.setAlpha((int)(255F - (this.view.progress - 1.0F) * 255F));
      }
      else {
        this.view.hiddenPaint.setAlpha(0);
      }
    }
    else {
      this.view.rotation -= 4F;
      if(this.holdCounter <= 0) {
        // Fade in: progress rises by 0.05 toward 2 and alpha by 10 toward 255.
        if(this.view.progress + 0.05F <= 2.0F) {
          this.view.progress += 0.05F;
          int hiddenAlpha = (int)(255F - (this.view.progress - 1.0F) * 255F);
          if(hiddenAlpha >= 0) {
            this.view.hiddenPaint.setAlpha(hiddenAlpha);
          }
        }
        if(this.view.alpha + 10 < 255) {
          this.view.alpha += 10;
        }
        else {
          this.view.alpha = 255;
          if(this.view.progress + 0.05F > 2.0F) {
            if(this.view.hiddenPaint.getAlpha() == 0) {
              // Animation stops only once alpha is 255, progress can rise no further and
              // hiddenPaint is transparent.
              this.animating = false;
            }
            else {
              this.view.hiddenPaint.setAlpha(0);
              this.view.progress = 2.0F;
            }
          }
        }
      }
      else {
        this.holdCounter--;
        // During the hold, progress, hiddenPaint alpha and view alpha are kept at their faded-out
        // values.
        if(this.view.progress != 1.0F || this.view.hiddenPaint.getAlpha() != 0) {
          this.view.progress = 1.0F;
          this.view.hiddenPaint.setAlpha(0);
        }
        if(this.view.alpha > 0) {
          this.view.alpha = 0;
        }
      }
    }
    
  }

  @Override
  public void run() {
    while(this.running) {
      if(this.animating) {
        this.stepFade();
        this.view.postInvalidate();
        try {
          Thread.sleep(this.frameDelayMs);
          continue;
        }
        catch(Exception e) {
          e.printStackTrace();
          continue;
        }
      }
      // "ss" gives two-digit seconds, so this matches at the start of each minute.
      if(this.secondFormat.format(new Date()).equals("00")) {
        this.view.postInvalidate();
      }
      try {
        Thread.sleep(this.idleDelayMs);
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }
    
  }
}
