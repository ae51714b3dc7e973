package unnamed;

import android.graphics.BitmapFactory;

/**
 * Decodes resources with consecutive ids from offset + 1, filling from index 1 and leaving slot 0
 * as it is.
 */
class BitmapLoadThread extends Thread {
    final BitmapCarouselView outer;
    final int offset;
    final BitmapFactory.Options options;

    BitmapLoadThread(BitmapCarouselView outer, int offset, BitmapFactory.Options options) {
        this.outer = outer;
        this.offset = offset;
        this.options = options;
    }

    @Override
    public void run() {
        for (int index = 1; index < outer.bitmaps.length; ++index) {
            outer.bitmaps[index] = BitmapFactory.decodeResource(outer.resources, offset + index, options);
            // Publishes progress before requesting a redraw, so the view can draw the slots filled
            // so far.
            outer.lastIndex = index;
            outer.handler.sendEmptyMessage(1);
        }
    }
}
