package com.lanmerix.skywire.ui.settings

import android.app.Application
import android.net.Uri
import android.os.PowerManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.api.about
import com.lanmerix.skywire.core.AppLocale
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.AppUpdates
import com.lanmerix.skywire.core.AppVisibility
import com.lanmerix.skywire.core.ConfigManager
import com.lanmerix.skywire.core.CoreService
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.FullScreenCalls
import com.lanmerix.skywire.core.ThemeMode
import com.lanmerix.skywire.core.UpdateInstallReceiver
import com.lanmerix.skywire.core.UpdateNotice
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** How long to wait for the core to stop before working on its files anyway. */
internal const val STOP_TIMEOUT_MS = 20_000L

/** How the app is locked: by its own password, or not at all. */
enum class LockMethod { NONE, PASSWORD }

/** The Settings screen's state and actions. */
class SettingsViewModel(@get:JvmName("app") val application: Application) : AndroidViewModel(application) {
    val prefs = AppPreferences(application)
    val config = ConfigManager(application)
    val api = VisorApi.get(application)
    val vault get() = config.vault
    var downloadJob: Job? = null

    val mutable = MutableStateFlow(
        SettingsUiState(
            coreState = CoreServiceState.state.value, publicKey = "", appLockEnabled = false, publicAutoconnect = false,
            useMobileData = false, dnsServer = "", rewardAddress = "", remoteManagementPk = "", biometricsAvailable = false,
            themeMode = ThemeMode.SYSTEM, language = AppLocale.current(application), configEncrypted = false,
            batteryExempt = false, batteryPromptDismissed = false, fullScreenCalls = false, fullScreenCallsDismissed = false,
            appVersion = appVersionName(application), update = UpdateStatus.Idle, revealUpdate = false, coreVersion = "",
            busy = false, message = null,
        )
    )
    val state: StateFlow<SettingsUiState> = mutable.asStateFlow()

    init {
        watch("app_lock_enabled") { v -> mutable.update { it.copy(appLockEnabled = v) } }
        watch("public_autoconnect") { v -> mutable.update { it.copy(publicAutoconnect = v) } }
        watch("use_mobile_data") { v -> mutable.update { it.copy(useMobileData = v) } }
        watch("config_encrypted") { v -> mutable.update { it.copy(configEncrypted = v) } }
        watch("battery_prompt_dismissed") { v -> mutable.update { it.copy(batteryPromptDismissed = v) } }
        watch("fullscreen_calls_prompt_dismissed") { v -> mutable.update { it.copy(fullScreenCallsDismissed = v) } }
        val dns = DnsServerUpdater(this)
        val remote = RemoteManagementUpdater(this)
        val theme = ThemeModeUpdater(this)
        viewModelScope.launch { prefs.string("dns_server").collect { dns(it.orEmpty()) } }
        viewModelScope.launch { prefs.string("remote_management_pk").collect { remote(it.orEmpty()) } }
        viewModelScope.launch { prefs.string("theme_mode").collect { theme(it.orEmpty()) } }
        val core = CoreStateCollector(this)
        viewModelScope.launch { CoreServiceState.state.collect { core(it) } }
        val refresher = BatteryAndCallsRefresher(this)
        viewModelScope.launch { AppVisibility.resumes.collect { refresher(it) } }
        viewModelScope.launch { UpdateNotice.pendingDownload.collect(ReleaseCollector(this@SettingsViewModel)) }
        viewModelScope.launch { UpdateInstallReceiver.installEvents.collect(InstallEventCollector(this@SettingsViewModel)) }
        viewModelScope.launch { updateBiometricsState(this@SettingsViewModel, application) }
    }

    private fun watch(key: String, onValue: (Boolean) -> Unit) {
        viewModelScope.launch { prefs.boolean(key, false).collect { onValue(it) } }
    }

    /** Shows [message] once on the screen. */
    fun report(message: String) = mutable.update { it.copy(message = message) }

    fun dismissMessage() = mutable.update { it.copy(message = null) }

    /** Runs [block] in the background; a failure is shown as a message. */
    fun action(block: suspend () -> Unit) {
        viewModelScope.launch { SettingsActionJob(block, this@SettingsViewModel)() }
    }

    // ---- identity

    suspend fun loadIdentity() {
        val pk = loadIdentityPublicKey()
        mutable.update { it.copy(publicKey = pk) }
    }

    /** The public key of an entered secret key, or null (and a message) when it is not one. */
    suspend fun publicKeyOf(entered: String?): String? {
        val sk = entered.orEmpty().trim()
        return runCatching { ConfigManager.publicKeyOf(sk) }.getOrNull()?.takeIf { sk.length == 64 }
            ?: null.also { report(application.getString(R.string.settings_sk_invalid)) }
    }

    /** The public key of the identity in a backup, or null (and a message) when it can't be read. */
    suspend fun backupPublicKey(uri: Uri): String? =
        BackupSecretKeyBlock(application, uri, this)()?.let { runCatching { ConfigManager.publicKeyOf(it.trim()) }.getOrNull() }
            ?: null.also { report(application.getString(R.string.settings_backup_unreadable)) }

    fun replaceSecretKey(secretKey: String) {
        action { identityActionWork({ replaceConfigSecretKey(secretKey) }, R.string.settings_sk_replaced) }
    }

    fun newIdentity() {
        action { identityActionWork({ clearStoredIdentity() }, R.string.settings_identity_new_done) }
    }

    fun restoreBackup(uri: Uri) {
        action { identityActionWork({ restoreBackupFrom(uri) }, R.string.settings_restore_done) }
    }

    fun backup(uri: Uri) = action { BackupBlock(this, uri)() }

    fun exportConfig(uri: Uri) = action { exportConfigWork(uri) }

    // ---- options

    fun setLockMethod(method: LockMethod, startChange: Boolean = false) {
        if (startChange) UnlockActivity.changing = true
        setAppLock(method != LockMethod.NONE)
    }

    fun setAppLock(enabled: Boolean) {
        viewModelScope.launch { applyAppLock(enabled) }
    }

    fun grantRemoteManagement(raw: String) = action { grantRemoteManagementWork(raw) }

    suspend fun revokeRemoteManagement() = revokeRemoteManagementKey()

    fun requestBatteryExemption() = requestBatteryOptimization(this)

    fun dismissBatteryPrompt() = launchDismissBatteryPrompt(this)

    fun requestFullScreenCalls() = OpenFullScreenCallsFunction(this)()

    fun dismissFullScreenCallsPrompt() = DismissFullScreenCallsPromptFunction(this)()

    suspend fun refreshBatteryExemption() {
        val power = application.getSystemService(PowerManager::class.java)
        SettingsFlagUpdater11(this)(power?.isIgnoringBatteryOptimizations(application.packageName) == true)
    }

    suspend fun refreshFullScreenCalls() = SettingsFlagUpdater12(this)(FullScreenCalls.isGranted(application))

    // ---- node

    suspend fun loadCoreVersion() {
        val version = runCatching { api.about().build.version }.getOrDefault("")
        mutable.update { it.copy(coreVersion = version) }
    }

    suspend fun loadRewardAddress() {
        val address = runCatching { api.rewardAddress() }.getOrDefault("")
        mutable.update { it.copy(rewardAddress = address) }
    }

    // ---- updates

    /** Asks the release feed now. */
    fun checkForUpdates() {
        viewModelScope.launch {
            AppUpdates.check(application)
                .onSuccess { r -> mutable.update { it.copy(update = if (r == null) UpdateStatus.Idle else UpdateStatus.Available(r)) } }
                .onFailure { mutable.update { it.copy(update = UpdateStatus.Failed(application.getString(R.string.settings_update_check_failed))) } }
            if (mutable.value.update == UpdateStatus.Idle) report(application.getString(R.string.settings_update_none))
        }
    }

    fun download(release: AppUpdates.Release) {
        downloadJob?.cancel()
        mutable.update { it.copy(update = UpdateStatus.Downloading(release, 0f)) }
        downloadJob = viewModelScope.launch { downloadReleaseWork(release) }
    }

    fun downloadUpdate() = downloadUpdate(this)

    fun cancelDownload() = cancelUpdateDownload(this)

    fun installUpdate() = installUpdate(this)

    fun openReleasePage() = openUpdatePage(this)

    fun openSourceCode() = openProjectPage(this)

    /** Stops the node before the package is replaced. */
    suspend fun closeAll() = CoreService.stop(application)
}
