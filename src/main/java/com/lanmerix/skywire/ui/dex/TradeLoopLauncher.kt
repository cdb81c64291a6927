package com.lanmerix.skywire.ui.dex

/** Kicks off the trade loop when a pair with a first component is present; no-op otherwise. */
internal class TradeLoopLauncher(private val model: DexViewModel) {
    suspend operator fun invoke(args: Pair<String?, String?>?) {
        // Returns on a null pair or null first value; the second value is never read.
        val pk = args?.first ?: return
        model.tradeLoop(pk)
    }
}
