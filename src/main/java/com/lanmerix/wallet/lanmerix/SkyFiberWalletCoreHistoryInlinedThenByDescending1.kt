package com.lanmerix.wallet.lanmerix

import com.lanmerix.wallet.TxRecord
import java.util.Comparator

/** Falls back to newest-first ordering by timestamp when the previous comparator ties. */
class SkyFiberWalletCoreHistoryInlinedThenByDescending1<T>(
    val thenByDescending: SkyFiberWalletCoreHistoryInlinedCompareBy1<T>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val previousCompare = thenByDescending.compare(a, b)
        // Swapping to b before a makes timestamps descend; used only when confirmation state ties.
        return if (previousCompare != 0) previousCompare else compareValues((b as TxRecord).timestamp, (a as TxRecord).timestamp)
    }
}
