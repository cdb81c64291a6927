/*
 * Draws the update card inside the given composer from a captured settings state and six actions.
 * Each stored action is cast to a no-argument Unit function and passed in the order it was
 * captured; p2 is not read.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.compose

@Suppress("UNCHECKED_CAST")
class SettingsScreenKtExternalSyntheticLambda48(
    val state: SettingsUiState,
    val firstAction: Function0<*>,
    val secondAction: Function0<*>,
    val thirdAction: Function0<*>,
    val fourthAction: Function0<*>,
    val fifthAction: Function0<*>,
    val sixthAction: Function0<*>,
    flags: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GapComposer
        val updateChangedFlags = Updater.updateChangedFlags(1)
        compose(composer) { UpdateCard(state, firstAction as () -> Unit, secondAction as () -> Unit, thirdAction as () -> Unit, fourthAction as () -> Unit, fifthAction as () -> Unit, sixthAction as () -> Unit) }
        return Unit
    }
}
