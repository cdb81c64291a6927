package com.lanmerix.skywire.ui.hub

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.components.TransportChoiceRow
import com.lanmerix.skywire.ui.components.TransportPreferenceCard
import com.lanmerix.skywire.ui.wallet.FilterChipButton
import com.lanmerix.skywire.ui.wallet.AddKindChip

/**
 * One [classId]-tagged lambda that captures (String, Boolean, () -> Unit) and passes them on to
 * a composable: [CategoryChip], [TransportChoiceRow],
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
        // p2 is never read; each callee runs through compose().
        val composer = p1 as Composer
        when (classId) {
            0 -> compose(composer) { CategoryChip(this.label, this.selected, this.onClick) }
            1 -> compose(composer) { TransportChoiceRow(this.label, this.selected, this.onClick) }
            2 -> compose(composer) { TransportPreferenceCard(this.label, this.selected, this.onClick) }
            3 -> compose(composer) { FilterChipButton(this.label, this.selected, this.onClick) }
            else -> compose(composer) { AddKindChip(this.label, this.selected, this.onClick) }
        }
        return Unit
    }
}
