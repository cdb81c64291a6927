package com.lanmerix.wallet.btc;

import com.lanmerix.wallet.Bip32;

public abstract class Bip84 {
    /** m/84h/0h/0h, hardened indexes. */
    public static final int[] PURPOSE = {0x80000000 + 84, 0x80000000, 0x80000000};

    /** Derives two private child levels below the given key. */
    public static Bip32.ExtKey key(Bip32.ExtKey masterExtPriv, int coinType, int account) {
        // The coinType and account indexes are used as given, so they are hardened only if the
        // caller sets the top bit.
        return Bip32.ckdPriv(Bip32.ckdPriv(masterExtPriv, coinType), account);
    }
}
