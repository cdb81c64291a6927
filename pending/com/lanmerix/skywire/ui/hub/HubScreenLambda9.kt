/*
 * Runs one of four composables on the captured value, chosen by classId: 0 draws a ComingSoonCard
 * for a HubTile, 1 a CardSubtitle for a String, 2 a StatusDot for an AppState, and any other id an
 * IconTile for an ImageVector.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.updateChangedFlags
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
                ComingSoonCard(captured as HubTile, p1 as Composer, updateChangedFlags(1))
                return Unit
            }
            1 -> {
                CardSubtitle(captured as String, p1 as Composer, updateChangedFlags(1))
                return Unit
            }
            2 -> {
                StatusDot(captured as AppState, p1 as Composer, updateChangedFlags(9))
                return Unit
            }
            else -> {
                IconTile(captured as ImageVector, p1 as Composer, updateChangedFlags(1))
                return Unit
            }
        }
    }
}
