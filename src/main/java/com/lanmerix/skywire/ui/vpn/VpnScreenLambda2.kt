/*
 * Hosts the stats and attempt-log content slots for the VPN screen, composing with the composer
 * passed as the first argument.
 */
package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.compose

class VpnScreenLambda2(
    val state: VpnUiState,
    val changedFlags: Int,
    // Selects which of the merged lambda bodies runs.
    val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        val changedFlags = this.changedFlags
        val state = this.state
        val composer = p1 as GapComposer
        when (kind) {
            // Kind 0 alone shows StatsCard; kinds 1, 2 and 3, and any other value, all compose
            // AttemptLog with the same state.
            0 -> {
                compose(composer) { StatsCard(state) }
                return unit
            }
            1 -> {
                compose(composer) { AttemptLog(state) }
                return unit
            }
            2 -> {
                compose(composer) { AttemptLog(state) }
                return unit
            }
            3 -> {
                compose(composer) { AttemptLog(state) }
                return unit
            }
            else -> {
                compose(composer) { AttemptLog(state) }
                return unit
            }
        }
    }
}
