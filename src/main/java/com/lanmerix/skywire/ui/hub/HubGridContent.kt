/*
 * Takes the outer padding and composes a two-column LazyVerticalGrid whose contents come from a
 * HubGridIntervals built from the six constructor values. That intervals object is remembered and
 * rebuilt only when one of those values changes, so a recomposition with the same inputs reuses
 * the same grid content.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import java.util.ArrayList

import kotlin.Unit
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose
import androidx.compose.ui.unit.dp

/** Body: chips, hero/SkyDNS (no category or Network), full tile grid. */
class HubGridContent(
    private val selected: MutableState<HubCategory?>,
    private val state: MutableState<HubUiState>,
    private val viewModel: HubViewModel,
    private val display: ArrayList<HubTile>,
    private val onOpen: Function1<Any?, Unit>,
    private val onSkyDns: Function1<Any?, Unit>,
) : Function3<PaddingValues, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(paddingValues: PaddingValues, aso: Composer, i: Int) {
        val composer = aso as GapComposer
        var i4 = i
        // Record whether the padding argument changed since the last composition.
        if ((i4 and 6) == 0) {
            // For example, i = 0 gives i4 = 4 when the padding changed and i4 = 2 when it did not;
            // if i already has the 2 or 4 bit set, the caller's answer is kept.
            i4 = i4 or if (composer.changed(paddingValues)) 4 else 2
        }
        // For i4 = 18, i4 and 19 is 18, so the second argument is false; for i4 = 4 it is 0, so
        // the second argument is true.
        if (composer.shouldExecute(i4 and 1, (i4 and 19) != 18)) {
            val fixed = GridCells.Fixed(2)
            val modifier: Modifier = Modifier.fillMaxSize().padding(paddingValues)
            val impl: PaddingValues = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp)
            val anon = Arrangement.spacedBy(11.dp)
            val anon2 = Arrangement.spacedBy(11.dp)
            var changed = composer.changed(this.selected)
            // Kotlin's or evaluates both sides, so every changed call runs on each pass and the
            // slot reads stay in the same order.
            changed = changed or composer.changed(this.state)
            changed = changed or composer.changed(this.onOpen)
            // viewModel and display are compared by identity, so a list mutated under the same
            // reference does not rebuild the intervals.
            changed = changed or composer.changedInstance(this.viewModel)
            changed = changed or composer.changed(this.onSkyDns)
            changed = changed or composer.changedInstance(this.display)
            var anon4 = composer.rememberedValue()
            if (changed || anon4 === Composer.Empty) {
                val lambda = HubGridIntervals(this.selected, this.state, this.viewModel, this.display, this.onOpen, this.onSkyDns)
                composer.updateRememberedValue(lambda)
                anon4 = lambda
            }
            compose(composer) { LazyVerticalGrid(fixed, modifier, contentPadding = impl, verticalArrangement = anon, horizontalArrangement = anon2,
                content = anon4 as LazyGridScope.() -> Unit) }
        }
        else {
            composer.skipToGroupEnd()
        }
    }
}
