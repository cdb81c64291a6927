/*
 * Draws the Home screen from HomeViewModel's state. It has a connect surface that grows while the
 * core is active, a status line, at most one prompt, the node card and two log buttons. Each
 * recomposition reads the state once and derives active and askMobileData. These pick the
 * surface's click action, colour and height, and which prompt appears. Actions go to the view
 * model, or for logs through onNavigate with a logs/ route. VisorInfoCard shows the summary's
 * fields with a dash for missing ones and keeps its show-more flag across recreation.
 */
package com.lanmerix.skywire.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.VisorSummary
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.ui.components.InfoRow
import com.lanmerix.skywire.ui.components.SectionCard
import com.lanmerix.skywire.ui.components.formatUptime
import com.lanmerix.skywire.ui.components.healthText

/**
 * Home: the connect button, the node's state, its public key and service health, the prompts
 * (mobile data, battery, full-screen calls) and the way to the logs. [onNavigate] takes a route.
 */
@Composable
fun HomeScreen(onNavigate: (String) -> Unit, viewModel: HomeViewModel = viewModel()) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val core = state.coreState
    // Starting and Restarting count as active along with Running, so the surface offers the stop
    // action during them. Stopping is neither active nor clickable: the surface is disabled then.
    val active = core is CoreState.Starting || core is CoreState.Running || core is CoreState.Restarting
    val askMobileData = state.waitingForWifi && !state.mobileDataAsked
    // Remembered per onNavigate so the log buttons keep the same callback across recompositions;
    // any source is turned into text, e.g. 2 gives the route logs/2.
    val onOpenLogs = remember(onNavigate) { { source: Any? -> onNavigate("logs/$source") } }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(vertical = 12.dp)) {
        // While active a tap runs StopCoreServiceAction, otherwise connect() starts the core; the
        // height switches from 64 dp to 160 dp with active.
        Surface(
            onClick = if (active) StopCoreServiceAction(viewModel) else ({ viewModel.connect() }),
            enabled = core !is CoreState.Stopping,
            shape = RoundedCornerShape(24.dp),
            color = if (active) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(if (active) 160.dp else 64.dp),
        ) {
            // Besides the state, the content gets active, whether the core is Stopping and whether
            // to ask about mobile data.
            ConnectButtonContent(active, core is CoreState.Stopping, state, askMobileData).invoke(currentComposer, 0)
        }
        // Shown in the error colour only when error is set, which the view model does only for a
        // Failed core.
        Text(
            statusText(state),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp),
            style = MaterialTheme.typography.bodyLarge,
            color = if (state.error != null) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
        )
        // Only one prompt shows at a time, in this order: mobile data, battery exemption,
        // full-screen calls. The next one appears only once the earlier ones no longer apply.
        if (askMobileData) {
            // Allow and wait both go through MobileDataAnswerLambda, told apart only by the last
            // argument, 0 for the confirm button and 1 for the dismiss button.
            PermissionPrompt(
                stringResource(R.string.home_mobile_data_title), stringResource(R.string.home_mobile_data_text),
                stringResource(R.string.home_mobile_data_allow), MobileDataAnswerLambda(viewModel, context, 0),
                MobileDataAnswerLambda(viewModel, context, 1), stringResource(R.string.home_mobile_data_wait),
            )
        } else if (state.offerBatteryExemption) {
            BatteryPrompt(BatteryOptimizationAction(viewModel), DismissBatteryPromptAction(viewModel))
        } else if (state.offerFullScreenCalls) {
            PermissionPrompt(
                stringResource(R.string.settings_calls_grant), stringResource(R.string.settings_calls_hint),
                stringResource(R.string.settings_calls_allow), FullScreenCallsAction(viewModel),
                DismissFullScreenCallsPromptAction(viewModel), stringResource(R.string.settings_calls_dismiss),
            )
        }
        // The card shows only once a summary has been fetched; HomeViewModel clears the summary
        // when the core is not running.
        state.summary?.let { VisorInfoCard(state, it, onOpenLogs) }
        SectionDivider()
        Text(
            stringResource(R.string.home_logs),
            modifier = Modifier.padding(horizontal = 20.dp),
            style = MaterialTheme.typography.titleSmall,
        )
        Row(Modifier.padding(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both buttons open logs through onOpenLogs, each with its own source.
            TextButton(onClick = ActionLambda(0, onOpenLogs)) { Text(stringResource(R.string.logs_source_process)) }
            TextButton(onClick = ActionLambda(2, onOpenLogs)) { Text(stringResource(R.string.logs_source_core)) }
        }
    }
}

/**
 * Picks the status line: the failure message, a fixed text for each other core state, and for
 * Running the first that applies of offline, waiting for Wi-Fi and API not answering yet.
 * Restarting shows attempt + 1, so attempt 0 reads as 1.
 */
@Composable
private fun statusText(state: HomeUiState): String = when (val core = state.coreState) {
    is CoreState.Failed -> core.message
    is CoreState.Stopped -> stringResource(R.string.home_status_stopped)
    is CoreState.Stopping -> stringResource(R.string.home_status_stopping)
    is CoreState.Starting -> stringResource(R.string.core_notification_starting)
    is CoreState.Restarting -> stringResource(R.string.core_notification_restarting, core.attempt + 1)
    is CoreState.Running -> when {
        // Offline is checked before waiting-for-Wi-Fi, so with no network at all the offline text
        // wins.
        !state.online -> stringResource(R.string.core_notification_offline)
        state.waitingForWifi -> stringResource(R.string.core_notification_waiting_wifi)
        !state.apiUp -> stringResource(R.string.home_api_waiting)
        else -> stringResource(R.string.state_connected)
    }
}

/** The prompt to exempt the app from battery optimization. */
@Composable
fun BatteryPrompt(onOpen: () -> Unit, onDismiss: () -> Unit) {
    // Battery texts on the shared prompt; onOpen is the confirm action and onDismiss the not-now
    // one.
    PermissionPrompt(
        stringResource(R.string.settings_battery_grant), stringResource(R.string.settings_battery_hint),
        stringResource(R.string.settings_battery_allow), onOpen, onDismiss, stringResource(R.string.settings_battery_not_now),
    )
}

/** A card asking for something: a title, a text, and a confirm and a dismiss button. */
@Composable
fun PermissionPrompt(
    title: String,
    text: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    dismissLabel: String,
) {
    SectionCard {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(6.dp))
        Text(text, style = MaterialTheme.typography.bodyMedium)
        // In this end-aligned row dismiss comes first, so confirm is the rightmost button.
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onDismiss) { Text(dismissLabel) }
            TextButton(onClick = onConfirm) { Text(confirmLabel) }
        }
    }
}

@Composable
fun SectionDivider() {
    // Inset 16 dp at the sides like the connect surface, with 12 dp above and below.
    HorizontalDivider(Modifier.padding(horizontal = 16.dp, vertical = 12.dp))
}

/**
 * The node: its public key (a tap copies it), version, uptime, transports and dmsg server, and
 * with "show more" the health of each service it relies on.
 */
@Composable
fun VisorInfoCard(state: HomeUiState, summary: VisorSummary, onOpenLogs: (Any?) -> Unit) {
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    val pk = summary.overview.localPk
    val copied = stringResource(R.string.copied_to_clipboard)
    // rememberSaveable keeps the show-more state across configuration changes; it starts
    // collapsed.
    var expanded by rememberSaveable { mutableStateOf(false) }
    SectionCard {
        Text(stringResource(R.string.home_public_key), style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Tapping the key text and the button below both copy the same pk with the same
        // confirmation text; the last argument tells the two callbacks apart.
        Text(
            pk,
            modifier = Modifier.clickable(onClick = CopyToClipboardLambda(clipboard, pk, context, copied, 0)),
            style = MaterialTheme.typography.bodySmall,
            fontFamily = FontFamily.Monospace,
        )
        OutlinedButton(onClick = CopyToClipboardLambda(clipboard, pk, context, copied, 1), modifier = Modifier.padding(top = 6.dp)) {
            Text(stringResource(R.string.copy_public_key))
        }
        Spacer(Modifier.height(8.dp))
        // An empty version counts as missing: ifEmpty turns it into null, so an empty version and
        // a missing buildInfo both show the dash.
        InfoRow(stringResource(R.string.visor_version), summary.overview.buildInfo?.version?.ifEmpty { null } ?: "—")
        InfoRow(stringResource(R.string.visor_uptime), formatUptime(summary.uptime))
        InfoRow(stringResource(R.string.home_transports), summary.overview.transports.size.toString())
        // The dmsg row is left out entirely when the server or its key is missing or empty.
        summary.overview.dmsgServer?.pk?.ifEmpty { null }?.let { InfoRow(stringResource(R.string.home_dmsg_server), it, mono = true) }
        // healthText runs only on a non-empty services health; otherwise the row shows a dash.
        InfoRow(stringResource(R.string.fleet_health), summary.health?.servicesHealth?.ifEmpty { null }?.let { healthText(it) } ?: "—")
        TextButton(onClick = { expanded = !expanded }) {
            Text(stringResource(if (expanded) R.string.visor_show_less else R.string.visor_show_more))
        }
        if (expanded) {
            Text(stringResource(R.string.home_services), style = MaterialTheme.typography.titleSmall)
            // Lists state.serviceHealth, the list HomeViewModel polls separately, not the
            // summary's health. A non-empty error replaces the entry's status.
            for (service in state.serviceHealth) {
                InfoRow(service.name, service.error.ifEmpty { service.status })
            }
            // The same core-log action as the second button under the logs heading.
            TextButton(onClick = ActionLambda(2, onOpenLogs)) { Text(stringResource(R.string.logs_source_core)) }
        }
    }
}
