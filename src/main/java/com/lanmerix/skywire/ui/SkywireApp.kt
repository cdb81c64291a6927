/*
 * Builds the app's main shell: a scaffold with a bottom bar, and a column holding the update
 * banner above a NavHost. App-wide flows (deep links, voice calls, update offers) are collected at
 * the root and acted on through launched effects. The current route, read from the back stack, is
 * passed to the bar and decides whether tab swipes are on and when pending deep links are handled.
 * SkyNavBar lays out four tab slots around the central CloudButton, and NavSlot reports its route
 * through the callback it is given.
 */
package com.lanmerix.skywire.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.lanmerix.skywire.core.DeepLinks
import com.lanmerix.skywire.core.UpdateNotice
import com.lanmerix.skywire.core.VoiceCallState
import com.lanmerix.skywire.core.VoiceCalls
import com.lanmerix.skywire.ui.components.UpdateBannerKt
import com.lanmerix.skywire.ui.dex.DexArgsLambda0
import com.lanmerix.skywire.ui.wallet.WalletViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.navigation.TAB_ORDER
import com.lanmerix.skywire.ui.navigation.held
import com.lanmerix.skywire.ui.navigation.tabSwipe

/**
 * The app's root: the NavHost with every route, the bottom bar on the tab routes, edge swipes
 * between tabs, and the work that starts with the app.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SkywireApp() {
    val context = LocalContext.current
    val controller = rememberNavController()
    val walletModel: WalletViewModel = viewModel()
    // Before the first destination is attached the entry is null, so the route falls back to
    // "home", the start destination.
    val entry by controller.currentBackStackEntryAsState()
    val route = entry?.destination?.route ?: "home"
    val chatLink = DeepLinks.chat.collectAsState() as MutableState<DeepLinks.ChatLink?>
    val mailLink = DeepLinks.mail.collectAsState() as MutableState<DeepLinks.MailLink?>
    val inCall = VoiceCalls.state.collectAsState() as MutableState<VoiceCallState>
    val offer by UpdateNotice.offer.collectAsState()
    // The result callback is empty, so nothing here reacts to the answer; the launcher is handed
    // to skywireAppMicPermission.
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // Keyed on Unit, this effect and the next run once when SkywireApp enters composition, and
    // recomposition does not restart them.
    LaunchedEffect(Unit) { skywireAppChatStart(context) }
    LaunchedEffect(Unit) { skywireAppCheckOnce(context) }
    // Re-runs on every change of the voice-call state, so the helper is called again for each new
    // ringing, dialled or active call.
    LaunchedEffect(inCall.value) { skywireAppMicPermission(context, micPermission, inCall) }
    // Keyed on both the pending link and the route, so a new link or a route change after it
    // arrived restarts the effect and cancels any run still going.
    LaunchedEffect(chatLink.value, route) { skywireAppChatLink(route, controller, chatLink) }
    LaunchedEffect(mailLink.value, route) { skywireAppMailLink(route, controller, mailLink) }
    // rememberComposableLambda keeps one lambda instance under its key across recompositions and
    // updates the captured block, here holding the route and controller.
    Scaffold(
        bottomBar = composable(rememberComposableLambda(-1207163215, true,
            SkywireAppKtExternalSyntheticLambda2(true, route, controller, 0))),
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // Placing the banner in the column above the NavHost means an update offer pushes the
            // screens down rather than covering them.
            UpdateBannerKt.UpdateBanner(offer, SkywireAppLambda8(context, controller, 1), SkywireAppSlotLambda(1, context),
                Modifier, currentComposer, 0)
            // weight(1f) gives the NavHost all the height the banner leaves. Tab swipes are on
            // only for a route in TAB_ORDER and only while held is false.
            NavHost(
                navController = controller,
                startDestination = "home",
                modifier = Modifier.weight(1f).tabSwipe(route in TAB_ORDER && !held.value, SkywireAppLambda8(route, controller, 0)),
                enterTransition = DexArgsLambda0(18) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition,
                exitTransition = DexArgsLambda0(2) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition,
                builder = { SkywireAppRoutesLambda(controller, walletModel).invoke(this) },
            )
        }
    }
}

/** The bottom bar: two slots, the raised hub button in the middle, two slots. */
@Composable
fun SkyNavBar(route: String, onHub: () -> Unit, onSelect: (Any?) -> Any?) {
    // Each slot pairs the route it opens with its label and its idle and selected icons; the
    // labels come from string resources and so follow the current locale.
    val slots = listOf(
        BarSlot("home", stringResource(R.string.tab_home), Icons.Outlined.Home, Icons.Filled.Home),
        BarSlot("chat", stringResource(R.string.tab_chat), Icons.AutoMirrored.Outlined.Chat, Icons.AutoMirrored.Filled.Chat),
        BarSlot("wallet", stringResource(R.string.tab_wallet), Icons.Outlined.AccountBalanceWallet, Icons.Filled.AccountBalanceWallet),
        BarSlot("settings", stringResource(R.string.tab_settings), Icons.Outlined.Settings, Icons.Filled.Settings),
    )
    Surface(tonalElevation = 3.dp) {
        // The Box centres its children, so the CloudButton drawn after the slot row sits over the
        // row's middle. navigationBarsPadding keeps both above the system navigation bar.
        Box(Modifier.navigationBarsPadding(), contentAlignment = Alignment.Center) {
            // The slot row is a remembered composable lambda that is invoked at once, with the
            // slots, SkywireAppSlotLambda(0, route) and onSelect captured.
            composable<@Composable () -> Unit>(rememberComposableLambda(-1544217331, true,
                SkywireAppNavBarLambda(slots, SkywireAppSlotLambda(0, route), onSelect)))()
            CloudButton(MaterialTheme.colorScheme.primary, onHub, Modifier.size(56.dp))
        }
    }
}

/** One bar slot: its icon over its label, tinted when selected. */
@Composable
fun NavSlot(slot: BarSlot, selected: Boolean, onNavigate: (Any?) -> Any?, modifier: Modifier) {
    // A selected slot uses the primary colour for both its icon and its label; the others use
    // onSurfaceVariant.
    val tint = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
    // The whole column is the touch target, with Role.Tab for accessibility. Because padding comes
    // after clickable, the 6 dp margins fall inside the clickable area.
    Column(
        modifier.clickable(role = Role.Tab) { onNavigate(slot.route) }.padding(vertical = 6.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // contentDescription is null because the Text below already labels the slot for
        // accessibility services.
        Icon(if (selected) slot.activeIcon else slot.idleIcon, contentDescription = null, tint = tint)
        Text(slot.label, style = MaterialTheme.typography.labelSmall, color = tint)
    }
}

/** The round hub button in the middle of the bar. */
@Composable
fun CloudButton(color: Color, onClick: () -> Unit, modifier: Modifier) {
    // clip comes before background and clickable, so both the fill and the touch ripple follow the
    // circle. The size comes from the caller's modifier, which is 56 dp in SkyNavBar.
    Box(
        modifier.clip(CircleShape).background(color).clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The hub has no visible label, so the icon carries the description.
        Icon(Icons.Filled.Cloud, contentDescription = stringResource(R.string.tab_hub), tint = MaterialTheme.colorScheme.onPrimary)
    }
}
