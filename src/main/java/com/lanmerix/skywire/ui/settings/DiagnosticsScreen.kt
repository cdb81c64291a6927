/*
 * Builds the Diagnostics screen as a list of three cards over a DiagnosticsViewModel. State flows
 * down from the view model's StateFlow: the export flag feeds ExportCard, the current level feeds
 * LogLevelCard, and a one-shot message goes to a snackbar and is then cleared. Actions flow up: a
 * source row reaches onOpenLogs, and the export button launches a create-document picker whose
 * result callback is built from the view model. A level chip only records a pending level; the
 * AlertDialog drawn after the list holds it until the user confirms or cancels.
 */
package com.lanmerix.skywire.ui.settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.CoreLogLevel
import com.lanmerix.skywire.ui.components.AppLabelsKt
import com.lanmerix.skywire.ui.composable

/**
 * Diagnostics: the log sources to open (the node, its process, each app), the export of all logs to
 * a file, and the node's log level, which a confirmation applies.
 */
@Composable
fun DiagnosticsScreen(onBack: () -> Unit, onOpenLogs: (String) -> Unit, viewModel: DiagnosticsViewModel = viewModel()) {
    // collectAsState turns the view model's StateFlow into Compose state, so each new
    // DiagnosticsUiState recomposes the screen.
    val state = viewModel.state.collectAsState()
    // The level chosen on a chip but not yet confirmed. Null means no dialog; both the outside tap
    // and the cancel button set it back to null.
    val pendingLevel = remember { mutableStateOf<String?>(null) }
    val snackbar = remember { SnackbarHostState() }
    // Asks the system for a new file with MIME type application/zip. The launcher is registered on
    // every composition, before the early return further down, as remembered calls must keep their
    // order.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip"), rememberDiagnosticsExportResult(viewModel))
    // Keyed on the message, so the effect restarts for each new message; a null message ends it at
    // once.
    LaunchedEffect(state.value.message) {
        val message = state.value.message ?: return@LaunchedEffect
        snackbar.showSnackbar(message)
        // Clearing only after showSnackbar returns means a repeated text still changes the key
        // (text, then null, then text) and is shown again.
        viewModel.dismissMessage()
    }
    Scaffold(topBar = composable(SettingsScreenLambda22(onBack, 1, 0)), snackbarHost = { SnackbarHost(snackbar) }) { padding ->
        LazyColumn(
            Modifier.padding(padding),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // viewModel.apps is a fixed list, so the source rows don't depend on the UI state.
            item { SourcesCard(viewModel.apps, onOpenLogs) }
            // remember(launcher) keeps one click handler per launcher rather than a new one on
            // each recomposition.
            item { ExportCard(state.value.exporting, remember(launcher) { SettingsScreenLambda10(launcher, 1) }) }
            // Picking a level only stores it as pending; nothing is applied until the dialog's
            // confirm button.
            item { LogLevelCard(state.value.level) { pendingLevel.value = it } }
        }
    }
    // This return comes after the Scaffold, so the list is always drawn and only the dialog is
    // skipped when nothing is pending.
    val level = pendingLevel.value ?: return
    // The confirm handler gets pendingLevel as well as the level and view model; the dismiss paths
    // reset it to null directly.
    AlertDialog(
        onDismissRequest = { pendingLevel.value = null },
        title = { LevelConfirmTitle(level) },
        confirmButton = { TextButton(rememberLogLevelConfirm(viewModel, level, pendingLevel)) { Text(stringResource(R.string.settings_continue)) } },
        dismissButton = { TextButton({ pendingLevel.value = null }) { Text(stringResource(R.string.cancel)) } },
    )
}

/**
 * Frames each card's content in a full-width Card with 16 dp inner padding. The content runs in
 * the card's Column scope, so SourcesCard, ExportCard and LogLevelCard stack their parts
 * vertically.
 */
@Composable
private fun DiagnosticsCard(content: @Composable ColumnScope.() -> Unit) {
    Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(16.dp), content = content) }
}

/**
 * Emits the title and the muted hint into the caller's layout; inside DiagnosticsCard they stack,
 * 4 dp apart.
 */
@Composable
private fun CardTitle(title: String, hint: String) {
    Text(title, style = MaterialTheme.typography.titleMedium)
    Spacer(Modifier.height(4.dp))
    Text(hint, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** The node's log, its process output, then one row per app; a tap opens that source's log. */
@Composable
fun SourcesCard(apps: List<String>, onSelect: (String) -> Unit) = DiagnosticsCard {
    CardTitle(stringResource(R.string.diag_sources), stringResource(R.string.diag_sources_hint))
    Spacer(Modifier.height(8.dp))
    // The core and process rows come first. remember(onSelect) rebuilds their handlers only when
    // onSelect changes.
    SourceRow(stringResource(R.string.logs_source_core), stringResource(R.string.diag_source_core_hint),
        remember(onSelect) { SettingsScreenKtExternalSyntheticLambda39(1, onSelect) })
    HorizontalDivider()
    SourceRow(stringResource(R.string.logs_source_process), stringResource(R.string.diag_source_process_hint),
        remember(onSelect) { SettingsScreenKtExternalSyntheticLambda39(2, onSelect) })
    // The divider is placed before each app row, so dividers fall between rows and never after the
    // last one.
    for (appId in apps) {
        HorizontalDivider()
        val productName = AppLabelsKt.appProductName(appId, currentComposer)
        // A null product name falls back to the bare id; otherwise a row reads like "Name
        // (vpn-client)".
        val label = if (productName != null) "$productName ($appId)" else appId
        // Keyed on both onSelect and appId, so each app row keeps its own handler across
        // recompositions.
        SourceRow(label, stringResource(R.string.diag_source_app_hint), remember(onSelect, appId) { SettingsScreenKtExternalSyntheticLambda38(onSelect, appId, 1) })
    }
}

@Composable
fun SourceRow(label: String, hint: String, onClick: () -> Unit) {
    // clickable comes before padding, so the 10 dp vertical padding is inside the tap area and the
    // whole full-width row reacts.
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp)) {
        Text(label, style = MaterialTheme.typography.bodyLarge)
        Text(hint, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** Saves every log to one file; the button waits while an export runs. */
@Composable
fun ExportCard(exporting: Boolean, onExport: () -> Unit) = DiagnosticsCard {
    CardTitle(stringResource(R.string.diag_export), stringResource(R.string.diag_export_hint))
    Spacer(Modifier.height(12.dp))
    FilledTonalButton(onClick = onExport, enabled = !exporting) { Text(stringResource(R.string.diag_export_action)) }
    // The bar shows only while exporting, under the disabled button, and disappears when the flag
    // drops.
    if (exporting) LinearProgressIndicator(Modifier.fillMaxWidth().padding(top = 8.dp))
}

/** The node's log levels, least to most verbose; picking another one asks [onSelect] to switch. */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun LogLevelCard(level: String, onSelect: (String) -> Unit) = DiagnosticsCard {
    CardTitle(stringResource(R.string.diag_level), stringResource(R.string.diag_level_hint))
    Spacer(Modifier.height(8.dp))
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // One chip per entry of CoreLogLevel.LEVELS, in that order. The chip equal to level is
        // selected, and tapping it again does nothing, so the dialog appears only for a real
        // change. A level matching no entry leaves every chip unselected.
        for (l in CoreLogLevel.LEVELS) {
            FilterChip(selected = l == level, onClick = { if (l != level) onSelect(l) }, label = { UppercaseLabel(l) })
        }
    }
}
