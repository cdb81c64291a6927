/*
 * Holds one transaction history entry: its txid, an incoming flag, the amount, a party string, a
 * timestamp, the confirmation flag and count, a fee and an untyped own list.
 */
package com.lanmerix.wallet;

import java.util.List;

import kotlin.ULong;

public final class TxRecord {
    public final long amount;
    public final long confirmations;
    public final boolean confirmed;
    public final ULong fee;
    public final boolean incoming;
    public final List own;
    public final String party;
    public final long timestamp;
    public final String txid;

    /**
     * Stores each argument unchanged; fee is a boxed ULong, so a record can carry null for it.
     */
    public TxRecord(String txid, boolean incoming, long amount, String party, long timestamp, boolean confirmed, long confirmations, ULong fee, List own) {
        this.txid = txid;
        this.incoming = incoming;
        this.amount = amount;
        this.party = party;
        this.timestamp = timestamp;
        this.confirmed = confirmed;
        this.confirmations = confirmations;
        this.fee = fee;
        this.own = own;
    }
}
