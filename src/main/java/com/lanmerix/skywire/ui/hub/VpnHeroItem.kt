/*
 * Grid item body that builds three remembered callbacks and passes them, with the current hub
 * state, to VpnHeroCard. Each callback sits in its own remembered slot with its own keys: the open
 * callback on onOpen, the start callback on viewModel and onOpen, and the stop reference on
 * viewModel.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState

import kotlin.Unit
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

/** VPN hero card item: opens the VPN page, starts the VPN with the chosen exit, or stops it. */
class VpnHeroItem(
    private val onOpen: Function1<Any?, Unit>,
    private val viewModel: HubViewModel,
    private val state: MutableState<HubUiState>,
) : Function3<LazyGridItemScope, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(lazyGridItemScopeImpl: LazyGridItemScope, aso: Composer, i: Int) {
        val composer = aso as GapComposer
        if (composer.shouldExecute(i and 1, (i and 17) != 16)) {
            val value = state.value;
            var dynamicValue = composer.changed(onOpen);
            // The three rememberedValue calls read consecutive slots, so their order and that of
            // the changed calls before them must stay fixed.
            var materialized = composer.rememberedValue();
            val empty = Composer.Empty;
            if (dynamicValue || materialized === empty) {
                // HubSelectCallback with id 0 calls onOpen with "vpn".
                materialized = HubSelectCallback(0, onOpen);
                composer.updateRememberedValue(materialized);
            }
            val function0 = materialized as Function0<Unit>;
            // Kotlin's or evaluates both sides, so both change checks always run and the slot
            // order holds.
            dynamicValue = composer.changedInstance(viewModel) or composer.changed(onOpen);
            var materialized2 = composer.rememberedValue();
            if (dynamicValue || materialized2 === empty) {
                materialized2 = VpnStartCallback(viewModel, onOpen);
                composer.updateRememberedValue(materialized2);
            }
            val function2 = materialized2 as Function0<Unit>;
            val changedInstance = composer.changedInstance(viewModel);
            var materialized3 = composer.rememberedValue();
            if (changedInstance || materialized3 === empty) {
                // A bound reference keeps this viewModel, so it is rebuilt only when a different
                // instance arrives.
                val stop = viewModel::stopVpn;
                composer.updateRememberedValue(stop);
                materialized3 = stop;
            }
            val function3 = materialized3 as Function0<Unit>;
            compose(composer) { VpnHeroCard(
                value, function0, function2, function3) };
        }
        else {
            composer.skipToGroupEnd();
        }
    }
}
