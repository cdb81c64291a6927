/*
 * Redraws the whole FleetScreen on recomposition, passing back the navigation callbacks and view
 * model it was built with, so the screen restarts with the same inputs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.fleet

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose

internal class FleetScreenLambda16(
    private val goServer: Function0<Unit>,
    private val openFleet: Function1<String, Unit>,
    private val model: FleetViewModel,
    changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        compose(composer) { FleetScreen(goServer, openFleet, model) }
    }
}
