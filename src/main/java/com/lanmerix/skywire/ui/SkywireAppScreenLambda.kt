/*
 * Renders one navigation destination outside the wallet. classId picks a builder, which is given
 * the controller, and the builder's composable content then runs with the destination's scope and
 * back-stack entry.
 */
package com.lanmerix.skywire.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlin.jvm.functions.Function4

// Navigation destinations outside the wallet: classId selects which AppNavContent builder is
// shown. Each builder takes only the controller.
class SkywireAppScreenLambda(
    private val controller: NavHostController,
    private val classId: Int
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        // Any classId outside 0–9 falls through to Hub, so an unexpected id shows the hub screen
        // instead of failing.
        val content = when (classId) {
            0 -> Home(controller)
            1 -> Settings(controller)
            2 -> Chat(controller)
            3 -> Diagnostics(controller)
            4 -> Socks(controller)
            5 -> Vpn(controller)
            6 -> Dex(controller)
            7 -> Mail(controller)
            8 -> Fleet(controller)
            9 -> Logs(controller)
            else -> Hub(controller)
        }
        // compose() runs the content with the composer the NavHost passed in; the changed flags
        // are not forwarded, and 0 is passed instead.
        compose(composer) { content(scope, entry) }
    }
}
