/*
 * Grid item body that shows the category chips for the current selection and hands them a
 * remembered callback that writes the picked category back into the shared state.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState

import kotlin.Unit
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

class CategoryChipsItem(
    private val state: MutableState<HubCategory?>,
) : Function3<LazyGridItemScope, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(lazyGridItemScopeImpl: LazyGridItemScope, aso: Composer, i: Int) {
        val composer = aso as GapComposer
        if (composer.shouldExecute(i and 1, (i and 17) != 16)) {
            val value = state.value
            // The setter is keyed on the state holder, not on the value read above, so it is
            // rebuilt only when changed reports a different holder.
            val changed = composer.changed(state)
            var selected = composer.rememberedValue()
            if (changed || selected === Composer.Empty) {
                selected = HubResultCallback(0, state)
                composer.updateRememberedValue(selected)
            }
            compose(composer) { CategoryChips(
                value,
                selected as Function1<Any?, Unit>) };
        }
        else {
            composer.skipToGroupEnd()
        }
    }
}
