/*
 * Grid item body that draws SkyDnsCard from the current hub state and the toggle callback.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState

import kotlin.Unit
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

/** SkyDNS status card item. */
class SkyDnsItem(
    private val onSkyDns: Function1<Any?, Unit>,
    private val state: MutableState<HubUiState>,
) : Function3<LazyGridItemScope, Composer, Int, Unit> {

    override fun invoke(lazyGridItemScopeImpl: LazyGridItemScope, aso: Composer, i: Int) {
        val composer = aso as GapComposer
        if (composer.shouldExecute(i and 1, (i and 17) != 16)) {
            // Reading state.value here ties this item to the state, and onSkyDns is passed through
            // as received without being remembered.
            compose(composer) { SkyDnsCard(
                state.value, onSkyDns) };
        }
        else {
            composer.skipToGroupEnd();
        }
    }
}
