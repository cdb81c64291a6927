/*
 * Payment fields read from scanned text, each kept as text for the form to check later, plus a
 * flag for a token mismatch.
 */
package com.lanmerix.skywire.ui.wallet;

/** Payment fields read from a scanned piece of text. */
public final class ScanFill {
    public final String address;
    public final String amountText;
    public final String hoursText;
    /**
     * True when the scanned text names a token other than the one expected.
     */
    public final boolean wrongToken;

    public ScanFill(String address, String amountText, String hoursText, boolean wrongToken) {
        this.address = address;
        this.amountText = amountText;
        this.hoursText = hoursText;
        this.wrongToken = wrongToken;
    }
}
