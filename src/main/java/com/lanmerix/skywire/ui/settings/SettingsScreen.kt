/*
 * Builds the Settings tab from SettingsViewModel state and a local dialog value. It composes a
 * LazyColumn of cards, then draws at most one dialog, chosen by the current SettingsDialog.
 * Sensitive actions go through a confirm helper that asks for biometrics where the phone supports
 * them and otherwise runs the action directly. The replace and restore flows end in a final dialog
 * whose confirm calls the view model and clears the dialog. Three document launchers serve backup,
 * config export and backup restore.
 */
package com.lanmerix.skywire.ui.settings

import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.AppLanguage
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.RewardXpub
import com.lanmerix.skywire.core.ThemeMode
import com.lanmerix.skywire.ui.components.Biometrics
import com.lanmerix.skywire.ui.components.InfoRow
import com.lanmerix.skywire.ui.components.SectionCard
import com.lanmerix.skywire.ui.components.findFragmentActivity
import com.lanmerix.skywire.ui.components.shortPk
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.composableLambdaInstance
import kotlinx.coroutines.launch

/**
 * The Settings tab: identity, configuration and backups, network options, app lock, phone
 * integration, appearance, diagnostics, updates and About, as one list; plus the dialogs its
 * actions open.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SettingsScreen(onBack: () -> Unit, onOpenDiagnostics: () -> Unit, viewModel: SettingsViewModel = viewModel()) {
    val context = LocalContext.current
    val state = viewModel.state.collectAsState() as MutableState<SettingsUiState>
    // The open dialog, or null for none. Cards and dialog buttons set it, and the when block after
    // the list draws it.
    val dialog = remember { mutableStateOf<SettingsDialog?>(null) }
    val snackbar = remember { SnackbarHostState() }
    // Hoisted so that revealSettingsItem can reach the list's position when revealUpdate changes.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Confirms with biometrics (or the screen lock) before a sensitive action, where the phone can.
    val confirm: (Int, () -> Unit) -> Unit = remember(context, viewModel) {
        { titleRes, action ->
            val activity = findFragmentActivity(context)
            // Both a FragmentActivity found from the context and biometric capability are
            // required; if either is missing, the action runs unprompted.
            if (activity != null && Biometrics.canAuthenticate(context)) {
                // The callback runs the action only on success. A failure with a non-null error is
                // reported through the view model; a failure with a null error does nothing.
                Biometrics.prompt(activity, context.getString(titleRes), context.getString(R.string.settings_biometric_subtitle),
                    { ok, error -> if (ok) action() else if (error != null) viewModel.report(error) })
            } else {
                action()
            }
        }
    }
    // A null uri means the picker was cancelled, and then nothing runs; the export launcher below
    // works the same way.
    val backupLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri ->
        uri?.let { viewModel.backup(it) }
    }
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        uri?.let { viewModel.exportConfig(it) }
    }
    // The key check runs in the screen's coroutine scope and receives state and dialog along with
    // the chosen file.
    val restoreLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch { restoreBackupKey(viewModel, uri, state, dialog) }
    }
    // Keyed on the message, so showSettingsMessage runs once for each new message.
    LaunchedEffect(state.value.message) { showSettingsMessage(state, snackbar, viewModel) }
    // Re-runs whenever revealUpdate changes, with the list state at hand.
    LaunchedEffect(state.value.revealUpdate) { revealSettingsItem(listState, viewModel, state) }
    Scaffold(
        topBar = composable(SettingsScreenLambda22(onBack, 4, 0)),
        snackbarHost = { SettingsScreenLambda90(snackbar, 0)() },
    ) { padding ->
        LazyColumn(Modifier.padding(padding), state = listState) {
            item { IdentityCard(state.value, SettingsScreenLambda8(dialog, 4), SettingsScreenLambda8(dialog, 5)) }
            item {
                // In argument order, the four callbacks are built from the dialog state, the
                // dialog state, the restore launcher, and the view model together with confirm.
                ConfigCard(state.value, SettingsScreenLambda8(dialog, 0), SettingsScreenLambda8(dialog, 17),
                    SettingsScreenLambda10(restoreLauncher, 0), SettingsScreenLambda2(viewModel, confirm))
            }
            // These items share SettingsScreenItemLambda with a different last argument each.
            // On-screen order follows the item calls, not that argument: 3 to 6 come first, 0 sits
            // after phone contacts, and 1 and 2 close the list.
            item(content = SettingsScreenItemLambda(viewModel, state, 3))
            item(content = SettingsScreenItemLambda(viewModel, state, 4))
            item(content = SettingsScreenItemLambda(viewModel, state, 5))
            item(content = SettingsScreenItemLambda(viewModel, state, 6))
            item(content = SettingsScreenLambda19(viewModel, state, dialog, 1))
            // The app-lock item is the one built with confirm and context, besides the view model
            // and state.
            item(content = SettingsScreenAppLockLambda(confirm, viewModel, context, state))
            // Full-screen call notifications need a grant from API 34 on.
            if (Build.VERSION.SDK_INT >= 34) item(content = SettingsScreenItemLambda(viewModel, state, 7))
            item(content = SettingsScreenItemLambda(viewModel, state, 8))
            // These two items reuse the prebuilt singleton lambdas and take no state from this
            // screen.
            item(content = composable(`ComposableSingletons$SettingsScreenKt`.`_lambda$_1741253680`))
            item(content = composable(`ComposableSingletons$SettingsScreenKt`.`lambda$749088906`))
            item(content = SettingsScreenItemLambda(viewModel, state, 0))
            item(content = SettingsScreenLambda19(viewModel, context, state, 3))
            // The diagnostics entry only calls onOpenDiagnostics; the caller does the navigation.
            item(content = composable(SettingsScreenLambda21(onOpenDiagnostics, 1)))
            item(content = SettingsScreenItemLambda(viewModel, state, 1))
            item(content = SettingsScreenItemLambda(viewModel, state, 2))
        }
    }
    // Resolved once, outside the when, so every dialog branch shares these labels.
    val cancel = stringResource(R.string.cancel)
    val next = stringResource(R.string.settings_continue)
    // One handler serves as the dismiss action of every dialog below.
    val close = SettingsScreenLambda8(dialog, 1)
    // Each value draws its own dialog; any other value, including null, draws nothing.
    // ReplaceWarning shows the current key and the new one, both shortened by shortPk.
    when (val d = dialog.value) {
        is SettingsDialog.EnterSecretKey ->
            SecretKeyDialog(state.value.busy, close, { sk: String -> scope.launch { checkPublicKey(viewModel, sk, context, dialog, state) } })
        is SettingsDialog.EnterRemotePk ->
            RemotePkDialog(close, SettingsScreenKtExternalSyntheticLambda46(1, viewModel, dialog) as (String) -> Unit)
        is SettingsDialog.NewIdentityWarning ->
            DestructiveDialog(stringResource(R.string.settings_identity_new), stringResource(R.string.settings_new_identity_warning), next,
                SettingsScreenLambda8(dialog, 9), close, cancel)
        is SettingsDialog.NewIdentityFinal ->
            DestructiveDialog(stringResource(R.string.settings_identity_new), stringResource(R.string.settings_new_identity_final),
                stringResource(R.string.settings_identity_new), SettingsScreenKtExternalSyntheticLambda3(viewModel, dialog), close, cancel)
        is SettingsDialog.BackupWarning ->
            DestructiveDialog(stringResource(R.string.settings_backup), stringResource(R.string.settings_backup_prompt), next,
                rememberBackupPrompt(confirm, dialog, backupLauncher), close, cancel)
        is SettingsDialog.ExportWarning ->
            DestructiveDialog(stringResource(R.string.settings_export), stringResource(R.string.settings_export_prompt), next,
                rememberExportPrompt(confirm, dialog, exportLauncher), close, cancel)
        is SettingsDialog.ReplaceWarning ->
            DestructiveDialog(stringResource(R.string.settings_sk_title),
                stringResource(R.string.settings_replace_warning, shortPk(state.value.publicKey), shortPk(d.publicKey)), next,
                rememberReplaceWarningConfirm(d, dialog), close, cancel)
        is SettingsDialog.ReplaceFinal ->
            DestructiveDialog(stringResource(R.string.settings_sk_title), stringResource(R.string.settings_replace_final, shortPk(d.publicKey)),
                stringResource(R.string.settings_identity_replace), { viewModel.replaceSecretKey(d.secretKey); dialog.value = null }, close, cancel)
        is SettingsDialog.RestoreWarning ->
            DestructiveDialog(stringResource(R.string.settings_restore), stringResource(R.string.settings_restore_warning, shortPk(d.publicKey)), next,
                rememberRestoreWarningConfirm(d, dialog), close, cancel)
        is SettingsDialog.RestoreFinal ->
            DestructiveDialog(stringResource(R.string.settings_restore), stringResource(R.string.settings_restore_final, shortPk(d.publicKey)),
                stringResource(R.string.settings_restore), { viewModel.restoreBackup(d.uri); dialog.value = null }, close, cancel)
        else -> Unit
    }
}

/** A card with a title and hint beside a switch. */
@Composable
internal fun SwitchCard(title: String, hint: String, checked: Boolean, enabled: Boolean, onChange: (Boolean) -> Unit) {
    // The text column takes the remaining width through weight, so a long hint wraps instead of
    // pushing the switch off the card.
    SectionCard {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(4.dp))
                Text(hint, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.width(12.dp))
            // The switch is controlled: onChange receives the requested value, and the switch only
            // moves when the caller's checked value changes.
            Switch(checked, onChange, enabled = enabled)
        }
    }
}

@Composable
fun IdentityCard(state: SettingsUiState, onReplace: () -> Unit, onNew: () -> Unit) {
    val copy = ClipboardCopyAction(state)
    val copyLabel = stringResource(R.string.copy_public_key)
    val replaceLabel = stringResource(R.string.settings_identity_replace)
    val newLabel = stringResource(R.string.settings_identity_new)
    SectionCard {
        Text(stringResource(R.string.settings_identity), style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(4.dp))
        if (state.hasIdentity) {
            Text(state.publicKey, style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace))
        } else {
            Text(stringResource(R.string.settings_identity_none), color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.height(12.dp))
        // Copy appears only once an identity exists.
        if (state.hasIdentity) FilledTonalButton(onClick = copy) { Text(copyLabel) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Replace needs only an idle state; new identity also requires an existing identity.
            FilledTonalButton(onClick = onReplace, enabled = !state.busy) { Text(replaceLabel) }
            FilledTonalButton(onClick = onNew, enabled = state.hasIdentity && !state.busy) { Text(newLabel) }
        }
    }
}

@Composable
fun ConfigCard(state: SettingsUiState, onExport: () -> Unit, onBackup: () -> Unit, onRestore: () -> Unit, onEncryptedChanged: (Boolean) -> Unit) {
    // Every control here is gated on idle, so nothing can start while the view model is busy.
    val idle = !state.busy
    SectionCard {
        Text(stringResource(R.string.settings_config), style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(4.dp))
        Text(stringResource(R.string.settings_config_hint), color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(12.dp))
        // Export and backup need an identity; restore works before any exists.
        FilledTonalButton(onExport, enabled = state.hasIdentity && idle,
            content = composable(`ComposableSingletons$SettingsScreenKt`.`_lambda$_439148584`))
        Spacer(Modifier.height(8.dp))
        FilledTonalButton(onBackup, enabled = state.hasIdentity && idle,
            content = composable(`ComposableSingletons$SettingsScreenKt`.`_lambda$_1197307185`))
        Spacer(Modifier.height(8.dp))
        FilledTonalButton(onRestore, enabled = idle, content = composable(`ComposableSingletons$SettingsScreenKt`.`lambda$2057368272`))
        Spacer(Modifier.height(16.dp))
        HorizontalDivider()
        Spacer(Modifier.height(16.dp))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.settings_encrypt), style = MaterialTheme.typography.titleSmall)
                Spacer(Modifier.height(4.dp))
                Text(stringResource(R.string.settings_encrypt_hint), color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.width(12.dp))
            // The new value goes to onEncryptedChanged, which SettingsScreen builds from the view
            // model and confirm.
            Switch(state.configEncrypted, onEncryptedChanged, enabled = idle)
        }
        // The extra warning shows only while encryption is on.
        if (state.configEncrypted) {
            Spacer(Modifier.height(10.dp))
            Text(stringResource(R.string.settings_encrypt_warning), color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Always enabled; it mirrors state.publicAutoconnect and hands changes to the callback.
 */
@Composable
fun PublicAutoconnectCard(state: SettingsUiState, onPublicAutoconnect: (Boolean) -> Unit) =
    SwitchCard(stringResource(R.string.settings_public_autoconnect), stringResource(R.string.settings_public_autoconnect_hint),
        state.publicAutoconnect, true, onPublicAutoconnect)

@Composable
fun MobileDataCard(state: SettingsUiState, onUseMobileData: (Boolean) -> Unit) =
    SwitchCard(stringResource(R.string.settings_mobile_data), stringResource(R.string.settings_mobile_data_hint),
        state.useMobileData, true, onUseMobileData)

@Composable
fun DnsCard(state: SettingsUiState, onDnsServer: (String) -> Unit) {
    // The draft is remembered per saved value, so when state.dnsServer changes the field resets to
    // it and drops any unsaved edit.
    val text = remember(state.dnsServer) { mutableStateOf(state.dnsServer) }
    val saveLabel = stringResource(R.string.settings_dns_save)
    val defaultLabel = stringResource(R.string.settings_dns_default)
    SectionCard {
        Text(stringResource(R.string.settings_dns), style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(4.dp))
        Text(stringResource(R.string.settings_dns_hint), color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(text.value, { text.value = it }, Modifier.fillMaxWidth(), singleLine = true)
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Save compares the trimmed draft with the saved value: with saved "" and draft "  "
            // it stays disabled. onDnsServer receives the text as typed.
            FilledTonalButton(onClick = { onDnsServer(text.value) }, enabled = text.value.trim() != state.dnsServer) { Text(saveLabel) }
            // Default appears only when a server is set; it sends an empty string.
            if (state.dnsServer.isNotEmpty()) TextButton(onClick = { onDnsServer("") }) { Text(defaultLabel) }
        }
    }
}

@Composable
fun RewardCard(state: SettingsUiState, onRewardAddress: (String) -> Unit) {
    // The draft resets whenever the saved reward address changes, as in DnsCard.
    val address = remember(state.rewardAddress) { mutableStateOf(state.rewardAddress) }
    val pending = address.value.trim()
    SectionCard {
        // An empty trimmed draft counts as valid without calling looksValid, so "" and "   " both
        // pass. Any other draft is judged by RewardXpub.looksValid.
        SettingsRewardCard(state.coreState is CoreState.Running, state, pending.isEmpty() || RewardXpub.looksValid(pending),
            address, onRewardAddress, pending)
    }
}

/**
 * The content is a SettingsScreenKtExternalSyntheticLambda24 invoked on the card's scope.
 * CallScreenCard and BatteryCard use the same class with a different last argument.
 */
@Composable
fun RemoteManagementCard(state: SettingsUiState, onSet: () -> Unit, onClear: () -> Unit) =
    SectionCard { SettingsScreenKtExternalSyntheticLambda24(state, onSet, onClear, 2)(this) }

@Composable
fun AppLockCard(state: SettingsUiState, onSetLockMethod: (Boolean) -> Unit, onChangePassword: () -> Unit) {
    val changeLabel = stringResource(R.string.settings_app_lock_change)
    SwitchCard(stringResource(R.string.settings_app_lock), stringResource(R.string.settings_app_lock_hint), state.appLockEnabled, true, onSetLockMethod)
    if (state.appLockEnabled) {
        // The change-password button sits outside the switch card and shows only while the lock is
        // on.
        Row(Modifier.padding(horizontal = 16.dp)) { TextButton(onClick = onChangePassword) { Text(changeLabel) } }
    }
}

@Composable
fun CallScreenCard(state: SettingsUiState, onRequest: () -> Unit, onDismissFullScreenCallsPrompt: () -> Unit) =
    SectionCard { SettingsScreenKtExternalSyntheticLambda24(state, onRequest, onDismissFullScreenCallsPrompt, 0)(this) }

@Composable
fun BatteryCard(state: SettingsUiState, onRequestBatteryExemption: () -> Unit, onDismissBatteryPrompt: () -> Unit) =
    SectionCard { SettingsScreenKtExternalSyntheticLambda24(state, onRequestBatteryExemption, onDismissBatteryPrompt, 1)(this) }

/** Shows wallet values in US dollars (the wallet's "wallet_usd_prices" setting). */
@Composable
fun WalletPricesCard() {
    val context = LocalContext.current
    // One AppPreferences per context.
    val prefs = remember(context) { AppPreferences(context) }
    val scope = rememberCoroutineScope()
    // The flow starts at false, so the switch reads off until the stored value arrives.
    val on by prefs.boolean("wallet_usd_prices", false).collectAsState(false)
    // Changes go to a handler built from the coroutine scope and prefs, not through the view
    // model.
    SwitchCard(stringResource(R.string.settings_wallet_prices), stringResource(R.string.settings_wallet_prices_hint), on, true,
        SettingsScreenKtExternalSyntheticLambda46(0, scope, prefs) as (Boolean) -> Unit)
}

@Composable
fun ThemeCard(state: SettingsUiState, onSelectThemeMode: (ThemeMode) -> Unit) {
    SectionCard {
        Text(stringResource(R.string.settings_theme), style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One chip per ThemeMode entry, in declaration order; the chip equal to
            // state.themeMode is selected.
            for (mode in ThemeMode.entries) {
                FilterChip(state.themeMode == mode, SettingsScreenKtExternalSyntheticLambda3(onSelectThemeMode, mode, 2),
                    label = composable(SettingsScreenKtExternalSyntheticLambda50(mode, 0)))
            }
        }
    }
}

@Composable
fun LanguageCard(state: SettingsUiState, onSelectLanguage: (AppLanguage) -> Unit) {
    SectionCard {
        Text(stringResource(R.string.settings_language), style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))
        // Unlike ThemeCard's Row, these chips are emitted straight into the card's column, one
        // under another.
        for (language in AppLanguage.entries) {
            FilterChip(state.language == language, SettingsScreenKtExternalSyntheticLambda3(onSelectLanguage, language, 3),
                label = composable(SettingsScreenKtExternalSyntheticLambda50(language, 1)))
        }
    }
}

/**
 * The row's content wraps onOpenDiagnostics in the same wrapper class that SettingsScreen uses for
 * its diagnostics item.
 */
@Composable
fun DiagnosticsRow(onOpenDiagnostics: () -> Unit) =
    SectionCard(content = composableLambdaInstance(-1093417409, true, SettingsScreenLambda21(onOpenDiagnostics, 0)))

@Composable
fun UpdateHint(text: String) =
    Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)

/** The installed version and where updates come from; then the check, download and install steps. */
@Composable
fun UpdateCard(
    state: SettingsUiState,
    onCheckForUpdates: () -> Unit,
    onDownloadUpdate: () -> Unit,
    onCancelDownload: () -> Unit,
    onInstallUpdate: () -> Unit,
    onOpenReleasePage: () -> Unit,
    onDismissMessage: () -> Unit,
) {
    val context = LocalContext.current
    // head gets the state, the context and every callback, and is drawn first, above the controls
    // that depend on the status.
    val head: @Composable ColumnScope.() -> Unit = composableLambdaInstance(1733170958, true,
        SettingsScreenLambda21(state, context, onCheckForUpdates, onDownloadUpdate, onCancelDownload, onInstallUpdate, onOpenReleasePage, onDismissMessage))
    // Resolved up front in a fixed order: labels[0] is check, 1 download, 2 cancel, 3 install, 4
    // release page. The branches below index into this order.
    val labels = listOf(R.string.settings_update_check, R.string.settings_update_download, R.string.settings_update_cancel,
        R.string.settings_update_install, R.string.settings_update_page).map { stringResource(it) }
    SectionCard {
        head()
        Spacer(Modifier.height(10.dp))
        when (val update = state.update) {
            is UpdateStatus.Idle -> FilledTonalButton(onClick = onCheckForUpdates) { Text(labels[0]) }
            is UpdateStatus.Available -> {
                Text(stringResource(R.string.settings_update_available, update.release.version.toString()))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Download is disabled when the release has no apkUrl; the release page button
                    // stays usable.
                    FilledTonalButton(onClick = onDownloadUpdate, enabled = update.release.apkUrl != null) { Text(labels[1]) }
                    TextButton(onClick = onOpenReleasePage) { Text(labels[4]) }
                }
            }
            is UpdateStatus.Downloading -> {
                Text(stringResource(R.string.settings_update_downloading, update.release.version.toString()))
                // Progress runs from 0 to 1, so 0.25 fills a quarter of the bar.
                LinearProgressIndicator(progress = { update.progress }, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp))
                TextButton(onClick = onCancelDownload) { Text(labels[2]) }
            }
            is UpdateStatus.Ready -> {
                Text(stringResource(R.string.settings_update_ready, update.release.version.toString()))
                FilledTonalButton(onClick = onInstallUpdate) { Text(labels[3]) }
            }
            is UpdateStatus.Failed -> {
                // Failed shows its reason in the error color, then the same check button as Idle.
                Text(update.reason, color = MaterialTheme.colorScheme.error)
                FilledTonalButton(onClick = onCheckForUpdates) { Text(labels[0]) }
            }
        }
    }
}

@Composable
fun AboutCard(state: SettingsUiState, onOpenSourceCode: () -> Unit) {
    SectionCard {
        Text(stringResource(R.string.settings_about), style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))
        // An empty version shows as an em dash rather than a blank.
        InfoRow(stringResource(R.string.settings_app_version), state.appVersion.ifEmpty { "\u2014" })
        InfoRow(stringResource(R.string.settings_core_version), state.coreVersion.ifEmpty { "\u2014" })
        // The license text is a literal and does not come from state.
        InfoRow(stringResource(R.string.settings_license), "AGPL-3.0")
        Spacer(Modifier.height(12.dp))
        // The button content is a prebuilt lambda; the click goes to onOpenSourceCode.
        FilledTonalButton(onOpenSourceCode, content = composable(`ComposableSingletons$SettingsScreenKt`.`lambda$638145842`))
    }
}

/** Asks for a secret key to replace the node's identity with. */
@Composable
fun SecretKeyDialog(busy: Boolean, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // The typed key lives only in this dialog and starts empty each time the dialog enters
    // composition.
    val key = remember { mutableStateOf("") }
    val title = stringResource(R.string.settings_sk_title)
    // Confirm needs a non-empty key and no busy work. The text area is drawn over the same key
    // state, so typing there enables the button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(SettingsScreenKtExternalSyntheticLambda113(0, key, onConfirm), enabled = key.value.isNotEmpty() && !busy,
                content = composable(`ComposableSingletons$SettingsScreenKt`.`lambda$613234040`))
        },
        dismissButton = composable(SettingsScreenLambda22(onDismiss, 2, 0)),
        title = { Text(title) },
        text = { SettingsScreenLambda99(key, 2)() },
    )
}

/** Asks for the public key of the node allowed to manage this one. */
@Composable
fun RemotePkDialog(onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    // Same shape as SecretKeyDialog, except that confirm has no busy check.
    val pk = remember { mutableStateOf("") }
    val title = stringResource(R.string.settings_remote_dialog_title)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(SettingsScreenKtExternalSyntheticLambda113(1, pk, onConfirm), enabled = pk.value.isNotEmpty(),
                content = composable(`ComposableSingletons$SettingsScreenKt`.`lambda$125186934`))
        },
        dismissButton = composable(SettingsScreenLambda22(onDismiss, 2, 0)),
        title = { Text(title) },
        text = { SettingsScreenLambda99(pk, 0)() },
    )
}

/** A warning or final confirmation before an action that cannot be undone. */
@Composable
fun DestructiveDialog(title: String, text: String, confirmLabel: String, onConfirm: () -> Unit, onDismiss: () -> Unit, dismissLabel: String) {
    // The confirm label uses the error color. Tapping outside runs onDismiss, like the dismiss
    // button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(confirmLabel, color = MaterialTheme.colorScheme.error) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(dismissLabel) } },
        title = { Text(title) },
        text = { Text(text) },
    )
}

