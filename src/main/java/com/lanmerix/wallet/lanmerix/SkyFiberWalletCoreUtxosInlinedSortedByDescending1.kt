package com.lanmerix.wallet.lanmerix

import com.lanmerix.wallet.UtxoRecord
import java.util.Comparator

/** Orders outputs by coin amount, largest first (unsigned comparison). */
class SkyFiberWalletCoreUtxosInlinedSortedByDescending1<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Comparing b to a reverses natural order, giving largest first.
        return (b as UtxoRecord).coins.compareTo((a as UtxoRecord).coins)
    }
}
