/*
 * A payment URI together with flags telling whether its amount or hours were rejected.
 */
package com.lanmerix.skywire.ui.wallet;

public final class PaymentRequest {
    public final String uri;
    public final boolean badAmount;
    public final boolean badHours;

    public PaymentRequest(String uri, boolean badAmount, boolean badHours) {
        this.uri = uri;
        this.badAmount = badAmount;
        this.badHours = badHours;
    }
}
