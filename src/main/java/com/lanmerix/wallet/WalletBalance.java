/*
 * Immutable balance summary holding confirmed and predicted totals, unsigned hours, a spendable
 * output count and a raw per-address Map.
 */
package com.lanmerix.wallet;

import java.util.Map;

import kotlin.ULong;

/** Wallet balance summary. */
public final class WalletBalance {
    public final long confirmed;
    public final long predicted;
    public final ULong hours;
    public final int spendableOutputs;
    public final Map perAddress;

    public WalletBalance(long confirmed, long predicted, ULong hours, int spendableOutputs, Map perAddress) {
        this.confirmed = confirmed;
        this.predicted = predicted;
        this.hours = hours;
        this.spendableOutputs = spendableOutputs;
        // The map reference is stored as passed, not copied.
        this.perAddress = perAddress;
    }
}
