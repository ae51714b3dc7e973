// Stand-in for the Adcocoa popup-ad SDK, which cannot be had here: its result listener.
package com.adcocoa.sdk;

public interface AdcocoaPopupAdListener {
    void onSucceed();

    void onError(int errorCode, String message);
}
