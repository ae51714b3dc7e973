/*
 * Cuts carousel thumbnails out of source sheet bitmaps on a background thread. For each slot from
 * 1 upward it picks a sheet by the thresholds, crops that slot's region from it and scales the
 * crop to 80 dp wide. It then updates lastIndex and sends message 1 to the carousel handler.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.List;

class CropThread extends Thread {
    final BitmapCarouselView carousel;
    final List<CropRegion> regions;
    final int[] thresholds;
    final Bitmap[] sourceBitmaps;

    CropThread(BitmapCarouselView carousel, List<CropRegion> regions, int[] thresholds, Bitmap[] sourceBitmaps) {
        this.carousel = carousel;
        this.regions = regions;
        this.thresholds = thresholds;
        this.sourceBitmaps = sourceBitmaps;
    }

    @Override
    public void run() {
        // Declared outside the loop, so the chosen sheet carries over between slots; sourceBitmaps
        // needs one more entry than thresholds.
        int sheet = 0;
        for (int index = 1; index < carousel.bitmaps.length; ++index) {
            Integer[] region = regions.get(index).getRegion();
            for (int group = 0; group < thresholds.length; ++group) {
                // The last threshold not above index wins. With thresholds {10, 20}, index 5 gets
                // sheet 0, index 12 gets sheet 1 and index 25 gets sheet 2.
                if (index >= thresholds[group]) {
                    sheet = group + 1;
                }
            }
            // Large images use pixel regions; otherwise regions are on the 1024 layout, all of them
            // scaled to the first sheet's height.
            if (carousel.largeImages) {
                carousel.bitmaps[index] = Bitmap.createBitmap(sourceBitmaps[sheet], region[0], region[1], region[2], region[3]);
            } else {
                carousel.bitmaps[index] = Bitmap.createBitmap(sourceBitmaps[sheet], (int) carousel.activity.scaleCoordinate(region[0], sourceBitmaps[0].getHeight()), (int) carousel.activity.scaleCoordinate(region[1], sourceBitmaps[0].getHeight()), (int) carousel.activity.scaleCoordinate(region[2], sourceBitmaps[0].getHeight()), (int) carousel.activity.scaleCoordinate(region[3], sourceBitmaps[0].getHeight()));
            }

            // The scale is the target width over the crop width. For example, a 240-pixel crop
            // with 80 dp equal to 160 pixels is scaled by 2/3, to 160 pixels wide.
            carousel.bitmaps[index] = carousel.activity.helper.scaleBitmap(carousel.bitmaps[index], carousel.activity.dpToPx(80.0F) / carousel.bitmaps[index].getWidth());

            carousel.lastIndex = index;
            carousel.handler.sendEmptyMessage(1);
        }
    }
}
