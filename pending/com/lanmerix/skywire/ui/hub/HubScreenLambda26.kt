package com.lanmerix.skywire.ui.hub

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.updateChangedFlags
import com.lanmerix.skywire.ui.components.TransportChoiceRow
import com.lanmerix.skywire.ui.components.TransportPreferenceCard
import com.lanmerix.skywire.ui.wallet.FilterChipButton
import com.lanmerix.skywire.ui.wallet.AddKindChip

/**
 * One [classId]-tagged lambda that captures (String, Boolean, () -> Unit) and passes them on to
 * a composable with a trailing (Composer, Int) signature: [CategoryChip], [TransportChoiceRow],
 * [TransportPreferenceCard], [FilterChipButton] or [AddKindChip].
 */
internal class HubScreenLambda26(
    private val label: String,
    private val selected: Boolean,
    private val onClick: () -> Unit,
    changed: Int,
    private val classId: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // p2 is never read; each callee gets fixed changed flags.
        val composer = p1 as Composer
        when (classId) {
            // CategoryChip and TransportChoiceRow get flags 1, while the other three get 385.
            0 -> CategoryChip(this.label, this.selected, this.onClick, composer, updateChangedFlags(1))
            1 -> TransportChoiceRow(this.label, this.selected, this.onClick, composer, updateChangedFlags(1))
            // 385 is 1 + 384: the same low bit as 1, plus bits 7 and 8, which lie in the third
            // argument's (onClick) flag slot.
            2 -> TransportPreferenceCard(this.label, this.selected, this.onClick, composer, updateChangedFlags(385))
            3 -> FilterChipButton(this.label, this.selected, this.onClick, composer, updateChangedFlags(385))
            else -> AddKindChip(this.label, this.selected, this.onClick, composer, updateChangedFlags(385))
        }
        return Unit
    }
}
