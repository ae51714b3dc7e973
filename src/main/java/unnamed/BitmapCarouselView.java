/*
 * Full-screen picker that lays thumbnails out in a grid of side-by-side pages, lets the user swipe
 * between pages and returns the tapped item's index to its BitmapActivity as the activity result.
 * The activity's type picks the source: resource images (type 0) or frames cut from sprite sheets
 * (type 1). Only the first image is built in the constructor, and the worker threads it starts are
 * given this view. onDraw lays out items 0..lastIndex and learns the page size. Touch handling
 * maps a first-page hit rectangle to an item on the current page through that size, and
 * scrollOffset and scrollDirection animate the snap after a swipe.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import cn.com.lw.BitmapActivity;

import java.util.ArrayList;
import java.util.List;

public class BitmapCarouselView extends View {
  private List<Rect> hitRects = new ArrayList<Rect>();
  private int itemHeight;
  private int itemWidth;
  /**
   * Highest item index onDraw draws; volatile, so a value written on another thread is seen by the
   * next draw.
   */
  volatile int lastIndex;
  private int pageCount;
  private int pageIndex;
  /**
   * Items per page, set by the first draw that spills onto a second page; until then it is 0 and
   * computeIndex returns the slot unchanged.
   */
  private int pageStart;
  /**
   * 0 idle, 1 animating a positive scrollOffset down to zero, 2 animating a negative one up to
   * zero.
   */
  private int scrollDirection;
  private float touchDownX;
  private Paint activeDotPaint;
  private Paint dotPaint;
  private Paint highlightPaint;
  private boolean firstDraw;
  /**
   * Temporary horizontal shift of the whole grid: the drag distance while moving, then animated
   * back to zero.
   */
  private float scrollOffset;
  /**
   * Brings the current page into view: minus pageIndex screen widths.
   */
  private float baseOffset;
  private int chosenIndex;
  Bitmap[] bitmaps;
  final BitmapActivity activity;
  final Resources resources;
  /**
   * 999 means nothing is highlighted.
   */
  private int highlightIndex = 999;
  /**
   * Set when the first sheet is 1024 pixels in either dimension; frame regions are then used
   * without scaling.
   */
  boolean largeImages = false;
  Handler handler;
  private int pressedIndex;
  private float margin;
  
  public BitmapCarouselView(BitmapActivity bitmapActivity, Context context) {
    super(context);
    
    this.resources = this.getResources();
    this.handler = new InvalidateHandler(this);
    this.activity = bitmapActivity;
    BitmapActivity.setScreenDisplay(this.activity, this.activity.getWindowManager().getDefaultDisplay());
    BitmapActivity.setScreenWidth(this.activity, BitmapActivity.getScreenDisplay(this.activity).getWidth());
    // Layout height excludes 40dp; rows stop at this limit and the page dots are drawn 40dp above
    // it.
    BitmapActivity.setScreenHeight(this.activity, (int)(BitmapActivity.getScreenDisplay(this.activity).getHeight() - bitmapActivity.dpToPx(40.0F)));
    this.firstDraw = true;
    this.highlightPaint = new Paint(Paint.DITHER_FLAG);
    // The pressed item is drawn at alpha 150 of 255 to show the touch.
    this.highlightPaint.setAlpha(150);
    switch(this.activity.type) {
    case 0:
      this.loadBitmaps();
      break;
    case 1:
      this.loadPlistBitmaps();
      break;
    }
    
    this.initPaints();
    this.buildHitRects();
  }
  
  /**
   * Maps a first-page slot to an item on the current page, e.g. 6 items per page, pageIndex 1,
   * slot 2 gives item 8.
   */
  private int computeIndex(int j) {
    return this.pageStart * this.pageIndex + j;
  }
  
  private void loadBitmaps() {
	int i;
    this.bitmaps = new Bitmap[9];
    int drawable = this.activity.helper.getResourceId("drawable", "bg_00");
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds only the size is read into options and no bitmap is returned; the
    // real decode follows.
    this.bitmaps[0] = BitmapFactory.decodeResource(this.resources, drawable, options);
    
    options.inJustDecodeBounds = false;
    int targetSize = this.activity.type == 0 ? 200 : 100;
    // The sample size is the larger of height/200 and width/200, at least 1, e.g. a 600x400 image
    // gives 3.
    i = options.outHeight / targetSize;
    int j = options.outWidth / targetSize;
    if(i > j) {
      j = i;
    }
    options.inSampleSize = j <= 0 ? 1 : j;
    this.bitmaps[0] = BitmapFactory.decodeResource(this.resources, drawable, options);
    (new BitmapLoadThread(this, drawable, options)).start();
    // The grid uses the first image's decoded size for every cell.
    this.itemWidth = this.bitmaps[0].getWidth();
    this.itemHeight = this.bitmaps[0].getHeight();
    i = BitmapActivity.getScreenWidth(this.activity) / this.itemWidth;
    // Columns that fit decide the gap, e.g. screen 720 and width 200: 3 fit, margin (720-600)/3 =
    // 40.
    this.margin = (BitmapActivity.getScreenWidth(this.activity) - this.itemWidth * 3) / i;
    
  }
  
  private void loadPlistBitmaps() {
	int i;
    String names[] = this.resources.getStringArray(this.activity.helper.getResourceId("array", "plist_name"));
    int counts[] = this.resources.getIntArray(this.activity.helper.getResourceId("array", "plist_num"));
    List<CropRegion> list = new ArrayList<CropRegion>();
    Bitmap sheets[] = new Bitmap[names.length];
    
    for(i = 0; i < names.length; i++) {
      // Each name gives sheet "zz"+name, and its frames are appended in sheet order, so frame
      // indices run across all sheets.
      sheets[i] = BitmapFactory.decodeResource(this.resources, this.activity.helper.getResourceId("drawable", "zz" + names[i]));
      List<CropRegion> frames = (new xmlParser(this.activity.getApplicationContext(), names[i], ".png")).parse();
      list.addAll(frames);
    }
    
    this.bitmaps = new Bitmap[list.size()];
    // Holds x, y, width and height of the first frame, in createBitmap's argument order.
    Integer region[] = list.get(0).getRegion();
    if(sheets[0].getWidth() == 1024 || sheets[0].getHeight() == 1024) {
      this.largeImages = true;
    }
    if(this.largeImages) {
      this.bitmaps[0] = Bitmap.createBitmap(sheets[0], region[0], region[1], region[2], region[3]);
    }
    else {
      // For other sheet sizes each coordinate passes through scaleCoordinate with the sheet
      // height.
      this.bitmaps[0] = Bitmap.createBitmap(sheets[0], (int)this.activity.scaleCoordinate(region[0], sheets[0].getHeight()), (int)this.activity.scaleCoordinate(region[1], sheets[0].getHeight()), (int)this.activity.scaleCoordinate(region[2], sheets[0].getHeight()), (int)this.activity.scaleCoordinate(region[3], sheets[0].getHeight()));
    }
    // Scales the frame so its width becomes 80dp.
    this.bitmaps[0] = this.activity.helper.scaleBitmap(this.bitmaps[0], this.activity.dpToPx(80.0F) / this.bitmaps[0].getWidth());
    (new CropThread(this, list, counts, sheets)).start();
    this.itemWidth = (int)this.activity.dpToPx(80.0F);
    this.itemHeight = (int)this.activity.dpToPx(80.0F);
    i = BitmapActivity.getScreenWidth(this.activity) / this.itemWidth / 2 + 1;
    // E.g. screen 720 and item 160: 720/160/2+1 = 3, margin (720-360)/3 = 120.
    this.margin = (BitmapActivity.getScreenWidth(this.activity) - BitmapActivity.getScreenWidth(this.activity) / 2) / i;
  }
  
  private void initPaints() {
    this.dotPaint = new Paint();
    this.dotPaint.setColor(0xff88ceff);
    this.dotPaint.setAntiAlias(true);
    this.dotPaint.setDither(true);
    this.dotPaint.setStyle(Paint.Style.STROKE);
    this.dotPaint.setStrokeJoin(Paint.Join.ROUND);
    this.dotPaint.setStrokeCap(Paint.Cap.ROUND);
    // The round cap makes drawPoint render each page dot as a round dot of this width.
    this.dotPaint.setStrokeWidth(6.0F);
    this.activeDotPaint = new Paint();
    this.activeDotPaint.set(this.dotPaint);
    this.activeDotPaint.setColor(0xffffda9f);
    this.activeDotPaint.setStrokeWidth(8.0F);
  }
  
  // Hit rectangles cover the first page only
  private void buildHitRects() {
    // k stays 0, so a wrapped row restarts at the left margin of the same page.
    int k = 0;
    float x = this.margin;
    float y = this.margin;
    for(int i = 0; i < this.bitmaps.length; i++) {
      if(i > 0) {
        x = x + this.itemWidth + this.margin;
        // Provisional; onDraw overwrites pageCount on every draw.
        this.pageCount = i + 1;
        if(x + this.itemWidth > BitmapActivity.getScreenWidth(this.activity)) {
          y = y + this.itemHeight + this.margin;
          x = this.margin + BitmapActivity.getScreenWidth(this.activity) * k;
          // The first row that would cross the bottom ends the loop, so the list holds at most one
          // page of slots, in screen coordinates.
          if(y + this.itemHeight > BitmapActivity.getScreenHeight(this.activity)) {
            return;
          }
        }
      }
      this.hitRects.add(new Rect((int)x, (int)y, (int)x + this.itemWidth, (int)y + this.itemHeight));
    }
  }
  

  @Override
  protected void onDraw(Canvas canvas) {
    float x = this.margin;
    float y = this.margin;
    canvas.save();
    // Only the grid moves; the canvas is restored before the dots are drawn, so the dots stay
    // fixed.
    canvas.translate(this.scrollOffset, 0.0F);
    // i is the 1-based page on which the current item is placed.
    int i = 1;
    for(int j = 0; j <= this.lastIndex; j++) {
      if(j > 0) {
        x = x + this.itemWidth + this.margin;
        // A cell that would cross page i's right edge starts a new row; a row past the height
        // limit starts page i+1 at the top.
        if(x + this.itemWidth > i * BitmapActivity.getScreenWidth(this.activity)) {
          y = y + this.itemHeight + this.margin;
          if(y + this.itemHeight > BitmapActivity.getScreenHeight(this.activity)) {
            if(this.firstDraw) {
              // j is the first item on page 2, which equals the items per page, e.g. 3 columns by
              // 2 rows gives 6.
              this.pageStart = j;
              this.firstDraw = false;
            }
            y = this.margin;
            i++;
          }
          // Each page starts one screen width right of the previous one.
          x = this.margin + BitmapActivity.getScreenWidth(this.activity) * (i - 1);
        }
      }
      if(this.highlightIndex == j) {
        canvas.drawBitmap(this.bitmaps[j], this.baseOffset + x, y, this.highlightPaint);
      }
      else {
        canvas.drawBitmap(this.bitmaps[j], this.baseOffset + x, y, null);
      }
    }
    
    // Zero-based index of the last page; the swipe check uses it to stop at the end.
    this.pageCount = i - 1;
    // Each frame moves the offset 20dp toward zero and redraws until it reaches zero.
    if(this.scrollDirection == 1) {
      this.scrollOffset -= this.activity.dpToPx(20.0F);
      if(this.scrollOffset < 0.0F) {
        this.scrollOffset = 0.0F;
        this.scrollDirection = 0;
      }
      invalidate();
    }
    else if(this.scrollDirection == 2) {
      this.scrollOffset += this.activity.dpToPx(20.0F);
      if(this.scrollOffset > 0.0F) {
        this.scrollOffset = 0.0F;
        this.scrollDirection = 0;
      }
      invalidate();
    }
    canvas.restore();
    // Centres the dots 40dp apart, e.g. 3 pages, 40dp = 40px, screen 720: start 360-60+20 = 320,
    // dots at 320, 360, 400.
    float dotStartX = BitmapActivity.getScreenWidth(this.activity) / 2 - (this.pageCount + 1) / 2.0F * this.activity.dpToPx(40.0F) + this.activity.dpToPx(20.0F);
    for(i = 0; i < this.pageCount + 1; i++) {
      if(this.pageIndex == i) {
        canvas.drawPoint(dotStartX + i * this.activity.dpToPx(40.0F), BitmapActivity.getScreenHeight(this.activity) - this.activity.dpToPx(40.0F), this.activeDotPaint);
      }
      else{
        canvas.drawPoint(dotStartX + i * this.activity.dpToPx(40.0F), BitmapActivity.getScreenHeight(this.activity) - this.activity.dpToPx(40.0F), this.dotPaint);
      }
    }
    
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    switch(event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      this.touchDownX = x;
      this.pressedIndex = -1;
      for(int i = 0; i < this.hitRects.size(); i++) {
        // Hit rectangles are not shifted; baseOffset puts the current page at the screen origin,
        // so the same slots fit every page.
        if(!this.hitRects.get(i).contains((int)x, (int)y)) {
          continue;
        }
        this.pressedIndex = i;
        this.highlightIndex = computeIndex(i);
        invalidate();
        break;
      }
      
      break;
    case MotionEvent.ACTION_MOVE:
      // Leaving the pressed slot, or pressing outside every slot, cancels the highlight.
      if(this.pressedIndex < 0 || !this.hitRects.get(this.pressedIndex).contains((int)x, (int)y)) {
        this.highlightIndex = 999;
      }
      float dx = x - this.touchDownX;
      // Moves no larger than a quarter of the item width leave the grid still, e.g. 50px for 200px
      // items.
      if(Math.abs(dx) > this.itemWidth / 4) {
        this.scrollOffset = dx;
      }
      invalidate();
      break;
    case MotionEvent.ACTION_UP:
      this.highlightIndex = 999;
      // A swipe of half a screen turns the page; adding a screen width keeps the grid where it
      // was, e.g. drag -400 on 720 gives offset 320, which then animates to 0.
      if(-this.scrollOffset >= BitmapActivity.getScreenWidth(this.activity) / 2 && this.pageIndex < this.pageCount) {
        this.pageIndex++;
        this.scrollOffset += BitmapActivity.getScreenWidth(this.activity);
      }
      else if(this.scrollOffset >= BitmapActivity.getScreenWidth(this.activity) / 2 && this.pageIndex > 0) {
        this.pageIndex--;
        this.scrollOffset -= BitmapActivity.getScreenWidth(this.activity);
      }
      this.baseOffset = -this.pageIndex * BitmapActivity.getScreenWidth(this.activity);
      for(int j = 0; j < this.hitRects.size(); j++) {
        if(!this.hitRects.get(j).contains((int)x, (int)y)) {
          continue;
        }
        // An item is chosen only when the finger lifts in the same slot it went down in.
        if(this.pressedIndex == j) {
          this.chosenIndex = computeIndex(j);
          // Slots past the last item on a partly filled page are ignored.
          if(this.chosenIndex < this.bitmaps.length) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("type", this.activity.type);
            bundle.putInt("bitmapNum", this.chosenIndex);
            intent.putExtras(bundle);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
          }
        }
        break;
      }
      
      // Starts the snap animation toward zero in onDraw.
      if(this.scrollOffset > 0.0F) {
        this.scrollDirection = 1;
      }
      else if(this.scrollOffset < 0.0F) {
        this.scrollDirection = 2;
      }
      invalidate();
      break;
    }
    // Returning true consumes the gesture, so the view keeps receiving its move and up events.
    return true;
  }
}
