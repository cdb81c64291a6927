/*
 * Describes a planned transaction: the target address and amount, the fee, the change amount, an
 * optional size and fee rate, a payload, a recipient list and a change address.
 */
package com.lanmerix.wallet;

import java.util.List;

import kotlin.ULong;
import kotlin.collections.CollectionsKt;

public final class TxPlan {
    public final long amount;
    public final long changeAmount;
    public final String changeAddress;
    public final long fee;
    public final ULong hoursToRecipient;
    public final Object payload;
    public final List recipients;
    public final Integer feeRate;
    public final String toAddress;
    public final Integer vsize;

    public TxPlan(String toAddress, long amount, long fee, long changeAmount, Integer vsize, Integer feeRate, Object payload) {
        // The short form wraps toAddress and amount into a one-element recipient list and leaves
        // hoursToRecipient and changeAddress null.
        this(toAddress, amount, fee, changeAmount, null, vsize, feeRate, payload, CollectionsKt.listOf(new Recipient(toAddress, amount, null)), null);
    }

    /**
     * The full form stores every argument as given, so recipients and toAddress/amount are kept
     * side by side without being checked against each other.
     */
    public TxPlan(String toAddress, long amount, long fee, long changeAmount, ULong hoursToRecipient, Integer vsize, Integer feeRate, Object payload, List recipients, String changeAddress) {
        this.toAddress = toAddress;
        this.amount = amount;
        this.fee = fee;
        this.changeAmount = changeAmount;
        this.hoursToRecipient = hoursToRecipient;
        this.vsize = vsize;
        this.feeRate = feeRate;
        this.payload = payload;
        this.recipients = recipients;
        this.changeAddress = changeAddress;
    }
}
