package com.lanmerix.skywire.wallet;

import java.util.HashSet;

public abstract class WalletModelsKt {

    // pending until the address scan has recorded a time
    public static boolean getAddressScanPending(WalletMeta meta) {
        meta.getClass();
        // Zero, negative or unset times all count as pending.
        return meta.addressScanAtMs <= 0;
    }

    // own addresses that appeared in outgoing transactions
    public static HashSet<String> getExposedAddresses(WalletSnapshot snapshot) {
        snapshot.getClass();
        HashSet<String> exposed = new HashSet<>();
        for (CachedTx tx : snapshot.txs) {
            // Incoming transactions never mark addresses exposed; the set collapses duplicates.
            if (!tx.incoming) exposed.addAll(tx.own);
        }
        return exposed;
    }
}
