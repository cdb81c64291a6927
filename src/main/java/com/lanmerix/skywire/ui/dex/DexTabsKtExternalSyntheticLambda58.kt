/*
 * Re-enters the orders tab or the listings tab with the arguments captured at construction,
 * choosing between them by an id that is passed last to the constructor.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.foundation.lazy.LazyListScope
import com.lanmerix.skywire.ui.compose
import kotlin.jvm.functions.Function2

/** Recomposition restart of the orders tab (0) or the listings tab (otherwise). */
class `DexTabsKt$$ExternalSyntheticLambda58` : Function2<Any?, Any?, Any?> {
    @JvmField val `$r8$classId`: Int
    @JvmField val `f$0`: DexUiState
    @JvmField val `f$1`: DexViewModel
    @JvmField val `f$2`: LazyListScope.() -> Unit
    @JvmField val `f$3`: Int

    /**
     * The id comes after the change mask, and any id other than 0 selects ListingsTab.
     */
    constructor(state: DexUiState, model: DexViewModel, function: LazyListScope.() -> Unit, changed: Int, classId: Int) {
        `$r8$classId` = classId
        `f$0` = state
        `f$1` = model
        `f$2` = function
        `f$3` = changed
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val changed = `f$3`
        val function = `f$2`
        val model = `f$1`
        val state = `f$0`
        val composer = composerArg as GapComposer
        when (`$r8$classId`) {
            0 -> {
                // The same DexUiState, DexViewModel and list content builder are passed through,
                // so a rerun renders with the values captured when this object was made rather
                // than fresh ones.
                compose(composer) { OrdersTab(state, model, function) }
                return Unit
            }
            else -> {
                compose(composer) { ListingsTab(state, model, function) }
                return Unit
            }
        }
    }
}
