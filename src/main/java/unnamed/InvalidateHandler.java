package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the carousel when message 1 arrives, so worker threads never touch the view.
 */
class InvalidateHandler extends Handler {
    final BitmapCarouselView outer;

    InvalidateHandler(BitmapCarouselView outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                outer.invalidate();
                break;
            default:
                break;
        }
    }
}
