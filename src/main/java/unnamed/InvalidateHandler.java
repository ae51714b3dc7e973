package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Redraws its view (the carousel, the lock view) when message 1 arrives, so worker threads never touch the view.
 */
class InvalidateHandler extends Handler {
    final View view;

    InvalidateHandler(View view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                view.invalidate();
                break;
            default:
                break;
        }
    }
}
