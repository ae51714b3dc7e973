/*
 * Receives the popup ad's success and error callbacks for AdController and ignores both.
 */
package unnamed;

import com.adcocoa.sdk.AdcocoaPopupAdListener;

class PopupAdListenerImpl implements AdcocoaPopupAdListener {
    final AdController controller;

    PopupAdListenerImpl(AdController controller) {
        this.controller = controller;
    }

    public void onSucceed() {
    }

    public void onError(int errorCode, String message) {
    }

}
