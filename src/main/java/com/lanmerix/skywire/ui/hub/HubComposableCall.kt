/*
 * Composable call chosen by classId: 0 draws SkyDnsCard from a HubUiState and a callback, 1 draws
 * CategoryChips from a nullable category and a callback, and any other id draws HeroChip from an
 * icon and a label.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.compose
import androidx.compose.ui.graphics.vector.ImageVector

import kotlin.Unit

class HubComposableCall(
    ignored: Int,
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
) : Function2<Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(aso: Composer, i: Int) {
        val composer = aso as GapComposer
        // first and second are cast per branch, so they must match the types for that id or the
        // cast throws.
        when (this.classId) {
            0 -> {
                compose(composer) { SkyDnsCard(first as HubUiState, second as Function1<Any?, Unit>) };
            }
            1 -> {
                compose(composer) { CategoryChips(first as HubCategory?, second as Function1<Any?, Unit>) };
            }
            else -> {
                compose(composer) { HeroChip(first as ImageVector, second as String) };
            }
        }
    }
}
