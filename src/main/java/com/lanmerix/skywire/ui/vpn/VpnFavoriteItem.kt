/*
 * Renders one favorite entry of a lazy list. The item at the given index is read as a FavoriteRow
 * and drawn as a ServerRow with the star always set, and with markMissing true once the row is no
 * longer listed. The change flags passed in, together with the composer's checks on scope and
 * index, decide whether the body runs or the group is skipped. When the body runs, it reads the
 * selected pk and busy flag from the shared state, and it keeps the two click callbacks in
 * remember slots for reuse.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.lanmerix.skywire.ui.components.FavoriteRow
import com.lanmerix.skywire.ui.components.ServerRow
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

// Lazy-list item body for a favorite: a server row with the star filled, marked when the server
// is no longer listed.
class VpnFavoriteItem(
    private val items: ArrayList<Any>,
    private val connect: (Any?) -> Unit,
    private val viewModel: VpnViewModel,
    private val state: State<VpnUiState>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changedFlags: Int
    ) {
        var dirty = changedFlags
        // When the incoming flags say nothing about the scope, the composer compares it, and the
        // result is recorded as 4 if it changed or 2 if not.
        if ((changedFlags and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changedFlags
        }
        // The index gets the same treatment: 32 is recorded if it changed, 16 if not.
        if ((changedFlags and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if (composer.shouldExecute(dirty and 0x1, (dirty and 0x93) != 0x92)) {
            // The item at index must be a FavoriteRow, or this cast fails.
            val row = items.get(index) as FavoriteRow;
            composer.startReplaceGroup(1686345488);
            val entry = row.entry;
            val pk = entry.pk;
            // The row is selected when its pk equals the state's selectedPk, and it is disabled
            // while busy is true.
            val selected = pk == state.value.selectedPk
            val enabled = !state.value.busy
            val changed = composer.changed(connect) or composer.changedInstance(row);
            // The two rememberedValue reads fill slots by position, so both must stay
            // unconditional and in this order, or one callback would be read back as the other.
            val rememberedValue = composer.rememberedValue();
            val empty = Composer.Empty;
            val onConnect: Any?
            if (changed || rememberedValue === empty) {
                val value = FavoriteRowConnect(connect, row);
                composer.updateRememberedValue(value);
                onConnect = value;
            } else {
                onConnect = rememberedValue;
            }
            // The toggle callback is rebuilt when the view model or the row instance changes.
            val changed2 = composer.changedInstance(viewModel) or composer.changedInstance(row);
            val rememberedValue2 = composer.rememberedValue();
            val onToggleFavorite: Any?
            if (changed2 || rememberedValue2 === empty) {
                val value2 = FavoriteRowToggle(viewModel, row);
                composer.updateRememberedValue(value2);
                onToggleFavorite = value2;
            } else {
                onToggleFavorite = rememberedValue2;
            }
            @Suppress("UNCHECKED_CAST")
            compose(composer) { ServerRow(
                entry = entry,
                selected = selected,
                enabled = enabled,
                onConnect = onConnect as () -> Unit,
                isFavorite = true,
                onToggleFavorite = onToggleFavorite as () -> Unit,
                markMissing = !row.listed
            ) };
            composer.endReplaceGroup();
        } else {
            // When no run is needed, this group's earlier output is kept unchanged.
            composer.skipToGroupEnd();
        }
    }
}
