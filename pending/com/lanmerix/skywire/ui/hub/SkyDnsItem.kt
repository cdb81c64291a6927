package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState

import kotlin.Unit
import com.lanmerix.skywire.ui.shouldExecute

/** SkyDNS status card item. */
class SkyDnsItem(
    private val onSkyDns: Function1<Any?, Unit>,
    private val state: MutableState<HubUiState>,
) : Function3<LazyGridItemScopeImpl, Composer, Int, Unit> {

    override fun invoke(lazyGridItemScopeImpl: LazyGridItemScopeImpl, aso: Composer, i: Int) {
        val composer = aso as GapComposer
        // Nothing is remembered here. state.value is read during composition, so a state change
        // recomposes this item, and onSkyDns is passed on unwrapped.
        if (composer.shouldExecute(i and 1, (i and 17) != 16)) {
            SkyDnsCard(
                state.value, onSkyDns, composer,
                0,
            );
        }
        else {
            composer.skipToGroupEnd();
        }
    }
}
