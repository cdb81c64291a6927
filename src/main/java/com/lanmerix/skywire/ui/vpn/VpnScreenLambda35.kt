/*
 * Composes VpnScreen with the captured callback and view model, taking the composer from the first
 * argument.
 */
package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.compose

class VpnScreenLambda35(
    val callback: Function0<*>,
    val model: VpnViewModel,
    changed: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        val updateChangedFlags = Updater.updateChangedFlags(1)
        // The callback is cast to a no-argument Unit function, so the caller must capture one of
        // that shape.
        @Suppress("UNCHECKED_CAST")
        compose(composer) { VpnScreen(callback as () -> Unit, model) }
        return Unit
    }
}
