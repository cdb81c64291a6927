/*
 * Renders one section of the socks screen chosen by classId: 0 the servers footer, 1 and 2 the
 * connect control, 3 the servers header and any other value the status card.
 */
package com.lanmerix.skywire.ui.socks

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose

internal class SocksScreenLambda2 (
    private val state: SocksUiState,
    private val model: SocksViewModel,
    private val changed: Int,
    private val classId: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) = when (classId) {
        0 -> compose(composer) { ServersFooter(state, model) }
        1 -> compose(composer) { ConnectControl(state, model) }
        2 -> compose(composer) { ConnectControl(state, model) }
        3 -> compose(composer) { ServersHeader(state, model) }
        else -> compose(composer) { StatusCard(state, model) }
    }
}
