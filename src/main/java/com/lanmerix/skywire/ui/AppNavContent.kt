/*
 * Supplies the composable body of each navigation destination: every factory takes the app's
 * NavHostController and returns an AppNavContent lambda that shows one screen and turns its
 * callbacks into navigate or popBackStack calls on that controller. Route strings written here,
 * such as "fleet", "diagnostics" and "logs/<source>", must match the routes these bodies are
 * registered under, or navigating to them fails. Every back action pops the shared back stack, so
 * the screen shown next depends on how the current one was reached.
 */
package com.lanmerix.skywire.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lanmerix.skywire.ui.chat.ChatScreen
import com.lanmerix.skywire.ui.dex.DexScreen
import com.lanmerix.skywire.ui.fleet.FleetScreen
import com.lanmerix.skywire.ui.home.HomeScreen
import com.lanmerix.skywire.ui.hub.HubScreen
import com.lanmerix.skywire.ui.logs.LogViewerScreen
import com.lanmerix.skywire.ui.mail.MailScreen
import com.lanmerix.skywire.ui.settings.DiagnosticsScreen
import com.lanmerix.skywire.ui.settings.SettingsScreen
import com.lanmerix.skywire.ui.socks.SocksScreen
import com.lanmerix.skywire.ui.vpn.VpnScreen

/**
 * Composable destination body, run for each shown back-stack entry.
 *
 * Each builder captures the nav controller; its navigation callbacks are
 * remembered and only recreated when the controller changes.
 */
internal typealias AppNavContent = @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

/**
 * HomeScreen chooses the route itself; this callback forwards it to navigate unchanged.
 */
internal fun Home(navHostController: NavHostController): AppNavContent = {
    val navigator = navHostController
    HomeScreen(remember(navigator) { { route -> navigator.navigate(route) } })
}

/**
 * Only the fleet route is fixed here; the settings and connection targets come from HubScreen and
 * pass straight through.
 */
internal fun Hub(navHostController: NavHostController): AppNavContent = {
    val navigator = navHostController
    HubScreen(
        onOpenFleet = remember(navigator) { { navigator.navigate("fleet") } },
        onOpenSettings = remember(navigator) { { target -> navigator.navigate(target) } },
        onOpenConnection = remember(navigator) { { target -> navigator.navigate(target) } }
    )
}

/**
 * The trailing Unit makes the back lambda return Unit rather than the Boolean from popBackStack.
 * Opening a node with source "x" navigates to "logs/x", which the Logs body shows.
 */
internal fun Fleet(navHostController: NavHostController): AppNavContent = {
    val navigator = navHostController
    val back = remember(navigator) { { navigator.popBackStack(); Unit } }
    FleetScreen(
        onBack = back,
        onOpenNode = remember(navigator) { { source -> navigator.navigate("logs/$source") } }
    )
}

internal fun Settings(navHostController: NavHostController): AppNavContent = {
    val navigator = navHostController
    val back = remember(navigator) { { navigator.popBackStack(); Unit } }
    SettingsScreen(
        onBack = back,
        onOpenDiagnostics = remember(navigator) { { navigator.navigate("diagnostics") } }
    )
}

/**
 * Uses the same "logs/<source>" form as Fleet, so both reach one log viewer.
 */
internal fun Diagnostics(navHostController: NavHostController): AppNavContent = {
    val navigator = navHostController
    val back = remember(navigator) { { navigator.popBackStack(); Unit } }
    DiagnosticsScreen(
        onBack = back,
        onOpenLogs = remember(navigator) { { source -> navigator.navigate("logs/$source") } }
    )
}

/**
 * Reached through "logs/<source>" from both Fleet and Diagnostics.
 */
internal fun Logs(navHostController: NavHostController): AppNavContent = { entry ->
    val navigator = navHostController
    // Log source comes from the route argument, "core" when none is given.
    val source = entry.arguments?.getString("source") ?: "core"
    val back = remember(navigator) { { navigator.popBackStack(); Unit } }
    LogViewerScreen(source, back)
}

/**
 * Socks, Vpn, Chat, Mail and Dex need only a back action, remembered the same way as the others.
 */
internal fun Socks(navHostController: NavHostController): AppNavContent = {
    val navigator = navHostController
    SocksScreen(onBack = remember(navigator) { { navigator.popBackStack(); Unit } })
}

internal fun Vpn(navHostController: NavHostController): AppNavContent = {
    val navigator = navHostController
    VpnScreen(onBack = remember(navigator) { { navigator.popBackStack(); Unit } })
}

internal fun Chat(navHostController: NavHostController): AppNavContent = {
    val navigator = navHostController
    ChatScreen(onBack = remember(navigator) { { navigator.popBackStack(); Unit } })
}

internal fun Mail(navHostController: NavHostController): AppNavContent = {
    val navigator = navHostController
    MailScreen(onBack = remember(navigator) { { navigator.popBackStack(); Unit } })
}

/**
 * Like the screens above it, this one opens no route of its own and leaves only by popping the
 * back stack.
 */
internal fun Dex(navHostController: NavHostController): AppNavContent = {
    val navigator = navHostController
    DexScreen(onBack = remember(navigator) { { navigator.popBackStack(); Unit } })
}
