/*
 * Re-emits one `NavSlot` with the slot, the selection state, the navigation callback and the
 * modifier captured at construction, whenever the composer invokes it.
 */
package com.lanmerix.skywire.ui

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import androidx.compose.ui.Modifier

// D8/R8 synthetic: interface Function2 invoke
class SkywireAppKtExternalSyntheticLambda52(
    @JvmField val slot: BarSlot,
    @JvmField val selected: Boolean,
    @JvmField val onNavigate: Function1<*, *>,
    @JvmField val modifier: Modifier,
    changedFlags: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * `p2` is not read. The slot is drawn only from the constructor's values.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        val updateChangedFlags = Updater.updateChangedFlags(1)
        compose(composer) { NavSlot(slot, selected, onNavigate as (Any?) -> Any?, modifier) }
        return Unit
    }
}
