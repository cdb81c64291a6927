/*
 * Renders one fixed item of a lazy list on the socks screen: classId 0 the status card, 1 the
 * servers header and any other value the servers footer.
 */
package com.lanmerix.skywire.ui.socks

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

internal class SocksScreenLambda26 (
    private val model: SocksViewModel,
    private val state: State<SocksUiState>,
    private val classId: Int
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(impl: LazyItemScope, composer: Composer, changed: Int) = when (classId) {
        0 -> {
            // The item is drawn only when shouldExecute allows it; otherwise its group is skipped,
            // in the same way as in the other two branches.
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // state.value is read at render time, so each item shows the latest SocksUiState
                // rather than a value captured when this object was built.
                compose(composer) { StatusCard(state.value, model) }
            } else {
                composer.skipToGroupEnd()
            }
        }
        1 -> {
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                compose(composer) { ServersHeader(state.value, model) }
            } else {
                composer.skipToGroupEnd()
            }
        }
        else -> {
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                compose(composer) { ServersFooter(state.value, model) }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
