package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the lock view when message 1 arrives, as InvalidateHandler does for the carousel.
 */
class LockScreenHandler extends Handler {
    final LockScreenView view;

    LockScreenHandler(LockScreenView view) {
        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            view.invalidate();
        }
    }
}
