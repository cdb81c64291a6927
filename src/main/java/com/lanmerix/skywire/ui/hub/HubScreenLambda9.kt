/*
 * Runs one of four composables on the captured value, chosen by classId: 0 draws a ComingSoonCard
 * for a HubTile, 1 a CardSubtitle for a String, 2 a StatusDot for an AppState, and any other id an
 * IconTile for an ImageVector.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import androidx.compose.ui.graphics.vector.ImageVector

import com.lanmerix.skywire.api.AppState

private class HubScreenLambda9(
    private val classId: Int,
    private val captured: Any
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? {
        // The cast of captured must match classId, and p1 must be a Composer, or invoke throws
        // ClassCastException.
        when (classId) {
            0 -> {
                compose(p1 as Composer) { ComingSoonCard(captured as HubTile) }
                return Unit
            }
            1 -> {
                compose(p1 as Composer) { CardSubtitle(captured as String) }
                return Unit
            }
            2 -> {
                compose(p1 as Composer) { StatusDot(captured as AppState) }
                return Unit
            }
            else -> {
                compose(p1 as Composer) { IconTile(captured as ImageVector) }
                return Unit
            }
        }
    }
}
