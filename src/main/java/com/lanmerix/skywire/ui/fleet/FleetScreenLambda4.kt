/*
 * Redraws one visor card on recomposition from the stored summary, display name and enabled flag,
 * plus three callbacks for editing, forgetting the name and opening the visor, passed to VisorCard
 * in that order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.fleet

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.api.VisorSummary

internal class FleetScreenLambda4(
    private val summary: VisorSummary,
    private val name: String,
    private val enabled: Boolean,
    private val onStartEdit: Function0<Unit>,
    private val forgetName: Function0<Unit>,
    private val onOpen: Function0<Unit>,
    changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        compose(composer) { VisorCard(summary, name, enabled, onStartEdit, forgetName, onOpen) }
    }
}
