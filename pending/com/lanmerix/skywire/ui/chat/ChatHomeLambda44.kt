/*
 * Renders a small count indicator in a given color when called as a composable with a composer and
 * a changed-flags integer. The classId fixed at construction picks the path: 0 draws CountBadge
 * through the compose helper, and every other id calls IconBox_RPmYEkk with the same count and
 * color. Returns Unit in every case.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.compose

/**
 * Holds the count, color and flags captured when the lambda was built; flags only reach the
 * IconBox path.
 */
internal class ChatHomeLambda44(
    private val count: Int,
    private val flags: Int,
    private val classId: Int,
    private val color: Long,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer: GapComposer = p1 as GapComposer
        p2 as Int
        when (classId) {
            0 ->
                {
                    compose(composer) { CountBadge(count, color) }
                }
            
            1 ->
                {
                    // The low bit of flags is set before updateChangedFlags, e.g. flags 4 becomes
                    // 5 and flags 5 stays 5; the else branch makes this same call for any other
                    // id.
                    DefaultTextContextMenuDropdownProvider_androidKt.IconBox_RPmYEkk(count,
                                                                                     color,
                                                                                     composer,
                                                                                     Updater.updateChangedFlags(flags or 1))
                }
            
            else ->
                {
                    DefaultTextContextMenuDropdownProvider_androidKt.IconBox_RPmYEkk(count,
                                                                                     color,
                                                                                     composer,
                                                                                     Updater.updateChangedFlags(flags or 1))
                }
            
        }
        return Unit
    }
}
