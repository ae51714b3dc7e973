package unnamed;

import com.adcocoa.sdk.AdcocoaPopupAdListener;

/**
 * Receives popup results; both callbacks ignore them.
 */
class PopupAdListenerImpl implements AdcocoaPopupAdListener {
    final AdController outer;

    PopupAdListenerImpl(AdController outer) {
        this.outer = outer;
    }

    public void onSucceed() {
    }

    public void onError(int errorCode, String message) {
    }

}
