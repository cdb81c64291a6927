/*
 * Immutable holder of one output's id, owning address, and coin and hour amounts, each set once in
 * the constructor.
 */
package com.lanmerix.wallet;

/** One spendable output. */
public final class UtxoRecord {
    public final String uxid;
    public final String address;
    public final long coins;
    public final long hours;

    public UtxoRecord(String uxid, String address, long coins, long hours) {
        this.uxid = uxid;
        this.address = address;
        this.coins = coins;
        this.hours = hours;
    }
}
