/*
 * Holds a signed transaction's raw hex and an optional Integer payload; the two-argument
 * constructor sets payload to null.
 */
package com.lanmerix.wallet;

public final class SignedTx {
    public final String rawHex;
    public final Object payload;

    public SignedTx(String rawHex, String txid) {
        this.rawHex = rawHex;
        payload = null;
    }

    public SignedTx(String rawHex, String txid, Integer payload) {
        this.rawHex = rawHex;
        this.payload = payload;
    }
}
