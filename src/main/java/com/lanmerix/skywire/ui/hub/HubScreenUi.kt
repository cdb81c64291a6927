/*
 * Draws the Hub screen and its parts from HubViewModel's uiState. HubScreen builds the seven tiles
 * on each recomposition, filters them by the saved category and hands them to the grid content
 * inside a Scaffold, with the state, the model and two callbacks. Tile clicks meet in onOpen,
 * which sends the fleet route to onOpenFleet and every other route to onOpenConnection. The SkyDNS
 * switch goes through a callback that holds an activity-result launcher, whose result goes back to
 * the model. The smaller composables only read what they are given and report clicks.
 */
package com.lanmerix.skywire.ui.hub

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lan
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Store
import androidx.compose.material.icons.filled.VpnLock
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.AppState
import com.lanmerix.skywire.ui.components.CONNECTED_GREEN
import com.lanmerix.skywire.ui.components.PENDING_AMBER
import com.lanmerix.skywire.ui.components.formatBytes
import com.lanmerix.skywire.ui.components.shortPk
import java.util.ArrayList

/**
 * The Hub: category chips, the VPN hero card, the SkyDNS card, and a tile per service. A tile opens
 * its route through [onOpenConnection] (the fleet one through [onOpenFleet]).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun HubScreen(
    onOpenFleet: () -> Unit,
    onOpenSettings: (String) -> Unit,
    onOpenConnection: (String) -> Unit,
    model: HubViewModel = viewModel(),
) {
    val context = LocalContext.current
    val state = model.uiState.collectAsState() as MutableState<HubUiState>
    // Saved across recreation; a null category means no filter.
    val selected = rememberSaveable { HubScreenDefaultLambda(1).invoke() as MutableState<HubCategory?> }
    // Remembered per pair of callbacks. The route arrives untyped, and anything but fleet is cast
    // to String.
    val onOpen: (Any?) -> Unit = remember(onOpenFleet, onOpenConnection) {
        { route -> if (route == "fleet") onOpenFleet() else onOpenConnection(route as String) }
    }
    // An activity-result launcher must be registered during composition, before anything can
    // launch it; its result goes to HubResultCallback with the model.
    val consent = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult(),
        HubResultCallback(1, model) as (ActivityResult) -> Unit)
    // Remembered per model, capturing the context and the consent launcher for the SkyDNS switch.
    val onSkyDns = remember(model) { VpnPermissionCallback(context, model, consent) as (Any?) -> Unit }
    val s = state.value
    // Rebuilt on each recomposition so subtitles and badges follow the latest state. takeIf turns
    // a zero count into null, so no badge shows; e.g. 3 unread shows 3, 0 none. The fleet badge
    // needs fleetEnabled even when an online count is known.
    val tiles = listOf(
        HubTile(stringResource(R.string.app_skyvpn), vpnSubtitle(s), Icons.Filled.VpnLock, HubCategory.NETWORK,
            statusApp = "vpn-client", onClick = HubSelectCallback(0, onOpen)),
        HubTile(stringResource(R.string.app_skysocks), stringResource(R.string.hub_socks_subtitle), Icons.Filled.Lan,
            HubCategory.NETWORK, statusApp = "skysocks-client", onClick = HubSelectCallback(5, onOpen)),
        HubTile(stringResource(R.string.app_skydex), stringResource(R.string.hub_dex_subtitle), Icons.Filled.Store,
            HubCategory.FINANCE, statusApp = "skydex-client", onClick = HubSelectCallback(6, onOpen)),
        HubTile(stringResource(R.string.app_skychat), stringResource(R.string.hub_chat_subtitle), Icons.AutoMirrored.Filled.Chat,
            HubCategory.SOCIAL, statusApp = "skychat", badgeCount = s.unreadMessages.takeIf { it > 0 },
            onClick = HubSelectCallback(7, onOpen)),
        HubTile(stringResource(R.string.tab_wallet), s.skyBalance?.let { "$it SKY" } ?: stringResource(R.string.hub_wallet_subtitle),
            Icons.Filled.AccountBalanceWallet, HubCategory.FINANCE, onClick = HubSelectCallback(8, onOpen)),
        HubTile(stringResource(R.string.app_skymail), stringResource(R.string.hub_mail_subtitle), Icons.Filled.Email,
            HubCategory.SOCIAL, badgeCount = s.unreadMail.takeIf { it > 0 }, onClick = HubSelectCallback(9, onOpen)),
        HubTile(stringResource(R.string.hub_fleet), s.fleetOnline?.let { stringResource(R.string.hub_fleet_online, it) }
            ?: stringResource(R.string.hub_fleet_subtitle), Icons.Filled.Devices, HubCategory.NETWORK, wide = true,
            badgeCount = s.fleetOnline?.takeIf { s.fleetEnabled }, onClick = HubSelectCallback(10, onOpen)),
    )
    // With selected null every tile passes; otherwise only tiles of that category remain, in their
    // listed order.
    val display = tiles.filterTo(ArrayList()) { selected.value == null || it.category == selected.value }
    // The grid content gets the Scaffold's padding as its first argument.
    Scaffold(content = { padding ->
        HubGridContent(selected, state, model, display, onOpen, onSkyDns).invoke(padding, currentComposer, 0)
    })
}

@Composable
private fun vpnSubtitle(s: HubUiState): String = when {
    // Connected wins over a known exit, which is shortened by shortPk; with neither the default
    // subtitle shows.
    s.apps["vpn-client"]?.running == true -> stringResource(R.string.state_connected)
    s.vpnExitPk != null -> shortPk(s.vpnExitPk)
    else -> stringResource(R.string.hub_vpn_subtitle)
}

/** The big VPN card: the exit, the traffic, and a start or stop button. */
@Composable
fun VpnHeroCard(state: HubUiState, onOpen: () -> Unit, onStart: () -> Unit, onStop: () -> Unit) {
    val vpn = state.apps["vpn-client"]
    val running = vpn?.running == true
    // starting is also true while the model is busy. So with vpnBusy the card always shows the
    // Disconnect button, disabled; e.g. busy with no vpn-client entry gives running false,
    // starting true.
    val starting = vpn?.status == 3 || state.vpnBusy
    Card(
        onClick = onOpen,
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary),
    ) {
        Column(Modifier.fillMaxWidth().drawBehind(HubScreenLambda22(0) as DrawScope.() -> Unit).padding(18.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                HeroChip(Icons.Filled.VpnLock, stringResource(R.string.app_skyvpn))
                Spacer(Modifier.width(8.dp))
                // The kill-switch chip appears only when the kill switch is on, with the same icon
                // as the VPN chip.
                if (state.killswitch) HeroChip(Icons.Filled.VpnLock, stringResource(R.string.vpn_killswitch_title))
            }
            Spacer(Modifier.height(12.dp))
            Text(
                when {
                    running -> stringResource(R.string.state_connected)
                    starting -> stringResource(R.string.hub_vpn_connecting)
                    else -> stringResource(R.string.hub_vpn_off)
                },
                style = MaterialTheme.typography.headlineSmall,
            )
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth()) {
                // The exit shows the country if known, then the shortened exit key, then a dash.
                HeroStat(stringResource(R.string.hub_vpn_exit),
                    state.vpnCountry ?: state.vpnExitPk?.let(::shortPk) ?: "—", Modifier.weight(1f))
                // Up and down rates per second, each through formatBytes; a dash until rates are
                // known.
                HeroStat(stringResource(R.string.vpn_stats_speed),
                    state.vpnRates?.let { "↑ ${formatBytes(it.upBytesPerSec)}/s ↓ ${formatBytes(it.downBytesPerSec)}/s" } ?: "—",
                    Modifier.weight(1f))
            }
            Spacer(Modifier.height(12.dp))
            // Disconnect shows while running or starting, Connect otherwise. Both are disabled
            // while vpnBusy, so no second start or stop goes out until the model is done.
            if (running || starting) {
                OutlinedButton(onClick = onStop, enabled = !state.vpnBusy,
                    colors = androidx.compose.material3.ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.onPrimary),
                ) { Text(stringResource(R.string.disconnect)) }
            } else {
                Button(onClick = onStart, enabled = !state.vpnBusy,
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.onPrimary, contentColor = MaterialTheme.colorScheme.primary),
                ) { Text(stringResource(R.string.connect)) }
            }
        }
    }
}

/** A small chip on the hero card: an icon and a word. */
@Composable
fun HeroChip(icon: ImageVector, text: String) {
    // RoundedCornerShape(50) rounds by half the smaller side, a full pill; the background is white
    // at 16% alpha over the card's colour.
    Row(
        Modifier.clip(RoundedCornerShape(50)).background(Color.White.copy(alpha = 0.16f)).padding(horizontal = 10.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text(text, style = MaterialTheme.typography.labelMedium)
    }
}

/** A label over a value on the hero card. */
@Composable
fun HeroStat(label: String, value: String, modifier: Modifier) {
    Column(modifier) {
        Text(label, style = MaterialTheme.typography.labelSmall, modifier = Modifier.alpha(0.8f))
        // Kept to one line with an ellipsis, since each stat gets half the row by weight.
        Text(value, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** The SkyDNS card: its status and a switch (which asks for VPN consent before it turns on). */
@Suppress("UNCHECKED_CAST")
@Composable
fun SkyDnsCard(state: HubUiState, onSkyDns: (Any?) -> Unit) {
    val label = stringResource(R.string.app_skydns)
    Card(Modifier.fillMaxWidth()) {
        // onSkyDns is handed on typed as a callback that takes a Boolean.
        HubScreenLambda3(state, label, onSkyDns as (Boolean) -> Unit).invoke(currentComposer, 0)
    }
}

/** The chips that filter the tiles by category; "All" clears the filter. */
@Composable
fun CategoryChips(selected: HubCategory?, onSelect: (Any?) -> Unit) {
    // Scrolls sideways when the four chips don't fit. All is marked selected exactly when no
    // category is.
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        CategoryChip(stringResource(R.string.hub_category_all), selected == null, HubSelectCallback(4, onSelect))
        CategoryChip(stringResource(R.string.hub_category_network), selected == HubCategory.NETWORK, HubSelectCallback(1, onSelect))
        CategoryChip(stringResource(R.string.hub_category_finance), selected == HubCategory.FINANCE, HubSelectCallback(2, onSelect))
        CategoryChip(stringResource(R.string.hub_category_social), selected == HubCategory.SOCIAL, HubSelectCallback(3, onSelect))
    }
}

/** One category chip. */
@Composable
fun CategoryChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // A selected chip takes the primary colour, the others surfaceVariant; the content gets
    // selected too, so its text can match the background.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(50),
        color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
    ) {
        HubScreenLambda25(selected, label, 0).invoke(currentComposer, 0)
    }
}

/** A service tile; [state] is the state of its visor app, when it has one. */
@Composable
fun AppCard(tile: HubTile, state: AppState?) {
    // A tile without onClick still gets a clickable card; its click does nothing.
    Card(onClick = tile.onClick ?: {}, modifier = Modifier.fillMaxWidth()) {
        HubTileContent(tile, state).invoke(currentComposer, 0)
    }
}

/** A tile of a service that is not there yet. */
@Composable
fun ComingSoonCard(tile: HubTile) {
    // Has no onClick, so the card can't be tapped. It is drawn at half opacity, with no status dot
    // or badge.
    Card(Modifier.fillMaxWidth().alpha(0.5f)) {
        Column(Modifier.padding(14.dp)) {
            IconTile(tile.icon)
            Spacer(Modifier.height(9.dp))
            Text(tile.name, style = MaterialTheme.typography.titleMedium)
            CardSubtitle(tile.subtitle)
        }
    }
}

/** A tile's icon on a tinted rounded square. */
@Composable
fun IconTile(icon: ImageVector) {
    Box(
        Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(MaterialTheme.colorScheme.primaryContainer),
        contentAlignment = Alignment.Center,
    ) {
        // No content description: the tile's name is shown as text with it.
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.onPrimaryContainer)
    }
}

/** The line under a tile's or card's title. */
@Composable
fun CardSubtitle(text: String) {
    // One line with an ellipsis, so a long subtitle doesn't make the tile taller.
    Text(text, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant,
        maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/** A dot showing a visor app's state: green running, amber starting, grey otherwise. */
@Composable
fun StatusDot(state: AppState?) {
    // Running wins over status 3; a null state, for a tile with no visor app, gives grey.
    val color = when {
        state?.running == true -> CONNECTED_GREEN
        state?.status == 3 -> PENDING_AMBER
        else -> MaterialTheme.colorScheme.outlineVariant
    }
    Box(Modifier.size(10.dp).clip(CircleShape).background(color))
}

/** A count on a pill, e.g. unread messages. */
@Composable
fun CountBadge(n: Int) {
    // Counts over 99 read 99+, e.g. 150 shows 99+ and 99 shows 99.
    Text(
        if (n > 99) "99+" else n.toString(),
        modifier = Modifier.clip(RoundedCornerShape(50)).background(MaterialTheme.colorScheme.error)
            .padding(horizontal = 7.dp, vertical = 1.dp),
        color = MaterialTheme.colorScheme.onError,
        style = MaterialTheme.typography.labelSmall,
    )
}
