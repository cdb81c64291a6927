/*
 * Builds the dropdown items for JOIN_COSTS, where each entry gives a cost and a label value. A
 * click closes the menu and reports a new cost through onSelect. selectedValue is compared against
 * each cost to decide whether onSelect fires.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.ui.shouldExecute
import androidx.compose.runtime.internal.rememberComposableLambda
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.compose

@Suppress("UNCHECKED_CAST")
class GroupScreensLambda26(
    val selectedValue: Int,
    val expanded: MutableState<Boolean>,
    val onSelect: (Int) -> Unit,
) : Function3<ColumnScope, GapComposer, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: GapComposer, composerFlag: Int) {
        if (composer.shouldExecute(composerFlag and 1, (composerFlag and 0x11) != 16)) {
            // One menu item per join cost.
            for (pair in JOIN_COSTS) {
                // Both parts of each pair are cast to Number and truncated with toInt, so any
                // numeric type is accepted.
                val cost = (pair.first as Number).toInt()
                val labelValue = (pair.second as Number).toInt()
                // The label is a remembered composable lambda built from the entry's label value.
                val label = composable<@androidx.compose.runtime.Composable () -> Unit>(compose(composer) { rememberComposableLambda(835765922, true, ChatHomeLambda27(labelValue, 3)) })
                // Boolean or does not short-circuit, so all three changed calls run on every pass
                // and the composer's slots stay in step.
                val changed = composer.changed(cost) or composer.changed(selectedValue) or
                        composer.changed(onSelect)
                var onClick = composer.rememberedValue()
                // The handler is rebuilt on the first pass, or whenever cost, selectedValue or
                // onSelect has changed.
                if (changed || onClick === Composer.Empty) {
                    // Example: with selectedValue 5, clicking cost 5 only closes the menu, while
                    // clicking 10 closes it and calls onSelect(10).
                    onClick = { expanded.value = false; if (cost != selectedValue) onSelect(cost) }
                    composer.updateRememberedValue(onClick)
                }
                compose(composer) { DropdownMenuItem(
                    label,
                    onClick as Function0<Unit>,
                ) }
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
