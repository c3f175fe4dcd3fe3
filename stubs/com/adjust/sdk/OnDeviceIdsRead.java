// Stand-in for the Adjust SDK (an ad-attribution service that is not rebuilt here): hears the device's Google advertising id.
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
