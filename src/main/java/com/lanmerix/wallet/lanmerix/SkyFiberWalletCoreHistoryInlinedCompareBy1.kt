package com.lanmerix.wallet.lanmerix

import com.lanmerix.wallet.TxRecord
import java.util.Comparator

/** Orders transactions by confirmation state, unconfirmed first. */
class SkyFiberWalletCoreHistoryInlinedCompareBy1<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Ascending order; compareValues treats null as smallest, so null confirmed sorts first.
        return compareValues((a as TxRecord).confirmed, (b as TxRecord).confirmed)
    }
}
