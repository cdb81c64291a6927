/*
 * Redraws the transport rows for one VisorSummary when called with a Composer. Both kinds render
 * TransportRows with the same summary, so kind makes no visible difference here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.fleet

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.api.VisorSummary

internal class FleetScreenLambda13(
    private val summary: VisorSummary,
    changed: Int,
    private val kind: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> compose(composer) { TransportRows(summary) }
            else -> compose(composer) { TransportRows(summary) }
        }
    }
}
