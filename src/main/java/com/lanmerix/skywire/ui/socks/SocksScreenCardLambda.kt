/*
 * Draws one of two fixed cards inside a lazy list item, choosing the card by classId. Each branch
 * reads the current UI state and remembers a VpnScreenLambda6 built over the shared mutable state,
 * with a different number in each branch. The callback is created the first time and then kept for
 * as long as the slot lives. The proxy address card receives the whole state value. The transport
 * card receives the primary transport and is enabled only while the state is not busy.
 */
package com.lanmerix.skywire.ui.socks

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanmerix.skywire.ui.components.TransportPreferenceCard
import com.lanmerix.skywire.ui.vpn.VpnScreenLambda6
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

// classId 0 draws the proxy address card, any other value the transport preference card
internal class SocksScreenCardLambda(
    val uiState: State<SocksUiState>,
    val state: MutableState<Any?>,
    val classId: Int,
) : Function3<LazyItemScope, GapComposer, Int, Unit> {
    override fun invoke(`$this$item`: LazyItemScope, `$composer`: GapComposer, `$changed`: Int) {
        // A mask of 17 equal to 16 means the scope is known to be unchanged, so the whole item can
        // be skipped.
        if (!`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
            `$composer`.skipToGroupEnd()
            return
        }

        when (classId) {
            0 -> {
                val value = uiState.value
                var onClick = `$composer`.rememberedValue()
                // The callback is remembered without keys, so recompositions never rebuild it; it
                // captures the MutableState object rather than a value read from it.
                if (onClick == Composer.Empty) {
                    onClick = VpnScreenLambda6(
                        state,
                        5
                    )
                    `$composer`.updateRememberedValue(onClick)
                }
                compose(`$composer`) { ProxyAddressCard(
                    value,
                    onClick as () -> Unit
                ) }
            }
            else -> {
                // Both values are read from the State on every run, so a recomposition picks up
                // new busy or transport values.
                val transportPrimary = uiState.value.transportPrimary
                val enabled = !uiState.value.busy
                var onClick = `$composer`.rememberedValue()
                if (onClick == Composer.Empty) {
                    onClick = VpnScreenLambda6(
                        state,
                        7
                    )
                    `$composer`.updateRememberedValue(onClick)
                }
                compose(`$composer`) { TransportPreferenceCard(
                    transportPrimary,
                    enabled,
                    onClick as () -> Unit
                ) }
            }
        }
    }
}
