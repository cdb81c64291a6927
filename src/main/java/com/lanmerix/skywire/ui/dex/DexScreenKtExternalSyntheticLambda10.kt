/*
 * Wraps one of four panel bodies as a two-argument function the composer can call again; classId
 * picks the body, and the state and model captured at construction are passed to it.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.compose

/** Recomposition entry for the connect and recent-market panels, picked by [classId]. */
class DexScreenKtExternalSyntheticLambda10(
    @JvmField val state: DexUiState,
    @JvmField val model: DexViewModel,
    @JvmField val changedFlags: Int,
    @JvmField val classId: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(composerArg: Any?, ignored: Any?): Any? {
        // The first argument must be a GapComposer or the cast throws.
        val composer = composerArg as GapComposer
        when (classId) {
            0 -> compose(composer) { ConnectPanel(state, model) }
            1 -> compose(composer) { RecentMarkets(state, model) }
            // Ids 1 and 2 draw the same panel, and any id outside 0 to 3 falls back to
            // ConnectControl as 3 does.
            2 -> compose(composer) { RecentMarkets(state, model) }
            3 -> compose(composer) { ConnectControl(state, model) }
            else -> compose(composer) { ConnectControl(state, model) }
        }
        return Unit
    }
}
