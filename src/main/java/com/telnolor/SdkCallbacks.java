/*
 * Groups the SDK's callback interfaces; SdkCallback reports an upload attempt's outcome.
 */
package com.telnolor;

public interface SdkCallbacks {

    /**
     * Told after an upload attempt whether every waiting envelope was sent.
     */
    interface SdkCallback {
        void onFinished(boolean allSent);
    }
}
