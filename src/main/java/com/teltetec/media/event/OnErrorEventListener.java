package com.teltetec.media.event;

import android.os.Bundle;

/**
 * Why playing failed.
 */
public interface OnErrorEventListener {

    int ERROR_EVENT_COMMON = -101;
    int ERROR_EVENT_SERVER_DIED = -103;
    /** The media could not be read (bad address, network, file). */
    int ERROR_EVENT_IO = -104;
    int ERROR_EVENT_MALFORMED = -105;
    int ERROR_EVENT_UNSUPPORTED = -106;
    int ERROR_EVENT_TIMED_OUT = -107;

    void onErrorEvent(int eventCode, Bundle bundle);
}
