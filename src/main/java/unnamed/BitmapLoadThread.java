/*
 * Decodes resources offset+1, offset+2 and onward into carousel bitmap slots 1 upward on a
 * background thread, leaving slot 0 untouched. After each decode it updates lastIndex and sends
 * message 1 to the carousel's handler.
 */
package unnamed;

import android.graphics.BitmapFactory;

class BitmapLoadThread extends Thread {
    final BitmapCarouselView carousel;
    final int offset;
    final BitmapFactory.Options options;

    BitmapLoadThread(BitmapCarouselView carousel, int offset, BitmapFactory.Options options) {
        this.carousel = carousel;
        this.offset = offset;
        this.options = options;
    }

    @Override
    public void run() {
        for (int index = 1; index < carousel.bitmaps.length; ++index) {
            carousel.bitmaps[index] = BitmapFactory.decodeResource(carousel.resources, offset + index, options);
            carousel.lastIndex = index;
            carousel.handler.sendEmptyMessage(1);
        }
    }
}
