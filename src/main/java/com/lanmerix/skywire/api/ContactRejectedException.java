/*
 * An IOException subtype with just a message, so callers can catch it apart from other I/O errors.
 */
package com.lanmerix.skywire.api;

import java.io.IOException;

public final class ContactRejectedException extends IOException {
    public ContactRejectedException(String str) {
        super(str);
    }
}
