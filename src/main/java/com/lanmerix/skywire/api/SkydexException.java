/*
 * An IOException subtype holding only a message string, so handlers can tell it apart from other
 * I/O failures.
 */
package com.lanmerix.skywire.api;

import java.io.IOException;

public final class SkydexException extends IOException {
    public SkydexException(String str) {
        super(str);
    }
}
