package com.lanmerix.wallet;

import kotlin.ULong;

// One output of a send; hours may be null
public final class Recipient {

    public final String address;
    public final long amount;
    public final ULong hours;

    /**
     * Only the address is checked for null; the amount is a signed long.
     */
    public Recipient(String address, long amount, ULong hours) {
        address.getClass();
        this.address = address;
        this.amount = amount;
        this.hours = hours;
    }

}
