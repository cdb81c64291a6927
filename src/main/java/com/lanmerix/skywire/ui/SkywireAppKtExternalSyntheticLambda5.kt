/*
 * Turns a `NavHostController` and a `kind` number into a one-argument callback. The same class
 * serves both as a route handler and as a `NavOptionsBuilder` configuration block. Kinds that take
 * a String either navigate to a fixed prefix plus that id, or to the route exactly as given. Kinds
 * 1 and 8 instead receive the builder and set it to pop back to the graph's start destination.
 * Kind 0 passes a kind 8 instance as its options, so switching tabs both saves and restores each
 * tab's state.
 */
package com.lanmerix.skywire.ui

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.lanmerix.skywire.api.VisorApiLambda0
import com.lanmerix.skywire.ui.dex.DexArgsLambda0
import com.lanmerix.skywire.ui.navigation.swipeTarget

// D8/R8 synthetic: interface Function1 invoke
class SkywireAppKtExternalSyntheticLambda5(
    @JvmField val controller: NavHostController,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * `p1` is a route or id String, or a `NavOptionsBuilder` for kinds 1 and 8. A mismatched type
     * throws `ClassCastException` at the cast.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val route = p1 as String
                // Both tab-navigation kinds, 0 and 6, reset the shared `swipeTarget` to null
                // before navigating.
                swipeTarget = null
                controller.navigate(route, SkywireAppKtExternalSyntheticLambda5(controller, 8) as NavOptionsBuilder.() -> Unit)
            }
            1 -> {
                val navOptionsBuilder = p1 as NavOptionsBuilder
                // Pops up to the start destination, saving the popped entries' state.
                // `launchSingleTop` avoids stacking a second copy of the target. Unlike kind 8,
                // saved state is not restored.
                navOptionsBuilder.popUpTo(controller.graph.findStartDestination().id) {
                    saveState = true }
                navOptionsBuilder.launchSingleTop = true
            }
            2 -> {
                val id = p1 as String
                // The route is the prefix plus the id. For example, id `abc` gives
                // `wallet/reveal/abc`.
                controller.navigate("wallet/reveal/" + id, VisorApiLambda0(24) as NavOptionsBuilder.() -> Unit)
            }
            3 -> {
                val id = p1 as String
                controller.navigate("logs/" + id, VisorApiLambda0(25) as NavOptionsBuilder.() -> Unit)
            }
            // Kinds 3, 4 and 7 all open `logs/` plus the id, and differ only in the options block
            // passed.
            4 -> {
                val id = p1 as String
                controller.navigate("logs/" + id, DexArgsLambda0(6) as NavOptionsBuilder.() -> Unit)
            }
            5 -> {
                val route = p1 as String
                // No options block is given, so the controller's default back stack handling
                // applies.
                controller.navigate(route)
            }
            6 -> {
                val route = p1 as String
                swipeTarget = null
                controller.navigate(route, DexArgsLambda0(7) as NavOptionsBuilder.() -> Unit)
            }
            7 -> {
                val id = p1 as String
                controller.navigate("logs/" + id, VisorApiLambda0(28) as NavOptionsBuilder.() -> Unit)
            }
            8 -> {
                val navOptionsBuilder2 = p1 as NavOptionsBuilder
                navOptionsBuilder2.popUpTo(controller.graph.findStartDestination().id) {
                    saveState = true }
                navOptionsBuilder2.launchSingleTop = true
                // `restoreState` brings back state saved by an earlier `popUpTo` with `saveState`,
                // which is how each tab keeps its own history.
                navOptionsBuilder2.restoreState = true
            }
            9 -> {
                val id = p1 as String
                controller.navigate("wallet/tx/" + id, DexArgsLambda0(14) as NavOptionsBuilder.() -> Unit)
            }
            else -> {
                val id = p1 as String
                controller.navigate("wallet/tx/" + id, DexArgsLambda0(4) as NavOptionsBuilder.() -> Unit)
            }
        }
        return Unit
    }
}
