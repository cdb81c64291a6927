/*
 * An IOException subtype carrying only a message, so callers can catch it separately.
 */
package com.lanmerix.skywire.api;

import java.io.IOException;

public final class AuthFailedException extends IOException {
    public AuthFailedException(String str) {
        super(str);
    }
}
