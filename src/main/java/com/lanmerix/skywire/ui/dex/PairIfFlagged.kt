package com.lanmerix.skywire.ui.dex

/**
 * Passes the (uiUrl, marketPk) pair through only when [connected]; otherwise yields null.
 */
internal class PairIfFlagged {
    /**
     * Returns null rather than a pair of nulls when not connected.
     */
    operator fun invoke(pair: Pair<String?, String?>, connected: Boolean): Pair<String?, String?>? =
        if (connected) pair else null
}
