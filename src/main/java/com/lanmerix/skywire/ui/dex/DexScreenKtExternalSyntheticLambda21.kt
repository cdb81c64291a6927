/*
 * Builds the DEX tab row from every DexTab entry, marking the one equal to tab as selected, or
 * re-runs TabStrip with the same tab and onSelect. Each Tab's click handler is remembered per
 * entry and rebuilt only when onSelect or the entry's ordinal changes.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute

/** Renders the tab row (classId 0) or restarts [TabStrip] on recomposition (classId 1). */
class DexScreenKtExternalSyntheticLambda21 : (Any?, Any?) -> Any? {
    @JvmField val classId: Int
    @JvmField val tab: DexTab
    @JvmField val onSelect: (DexTab) -> Unit

    constructor(tab: DexTab, onSelect: (DexTab) -> Unit) {
        classId = 0
        this.tab = tab
        this.onSelect = onSelect
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = composerArg as GapComposer
                val flags = flagsArg as Int
                // Bit 0 of flags, and whether the low two bits are other than 2, go to
                // shouldExecute; when it returns false, the group is skipped and the earlier tab
                // row stays.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    for (entry in DexTab.entries) {
                        val isSelected = entry == tab
                        // `or` is eager, so both changed calls run and record their slots even
                        // when the first reports a change.
                        val changed = composer.changed(onSelect) or composer.changed(entry.ordinal)
                        var remembered = composer.rememberedValue()
                        // Composer.Empty means nothing has been remembered in this slot yet, as on
                        // first composition.
                        if (changed || remembered == Composer.Empty) {
                            remembered = `DexTabsKt$$ExternalSyntheticLambda56`(2, onSelect, entry)
                            composer.updateRememberedValue(remembered)
                        }
                        compose(composer) { Tab(isSelected, remembered as () -> Unit, text = { Text(entry.label) }) }
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = composerArg as GapComposer
                // Restart path: captures the same tab and onSelect, so the strip is redrawn with
                // unchanged inputs.
                compose(composer) { TabStrip(tab, onSelect) }
                return Unit
            }
        }
    }

    // The last argument only selects this constructor; its value is not used.
    constructor(tab: DexTab, onSelect: (DexTab) -> Unit, marker: Int) {
        classId = 1
        this.tab = tab
        this.onSelect = onSelect
    }
}
