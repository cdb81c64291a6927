package com.lanmerix.skywire.chat;

import java.io.IOException;

/** Non-2xx from the skychat REST API. Typed so callers can match on `code`. */
public final class SkychatHttpException extends IOException {
    /**
     * HTTP status of the failed response, kept apart from the message text.
     */
    public final int code;

    public SkychatHttpException(String message, int code) {
        super(message);
        this.code = code;
    }

}
