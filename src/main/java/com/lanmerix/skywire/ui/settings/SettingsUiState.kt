package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.core.AppLanguage
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.ThemeMode

/** Everything the Settings screen renders, in one immutable snapshot. */
data class SettingsUiState(
    val coreState: CoreState,
    val publicKey: String,
    val appLockEnabled: Boolean,
    val publicAutoconnect: Boolean,
    val useMobileData: Boolean,
    val dnsServer: String,
    val rewardAddress: String,
    val remoteManagementPk: String,
    val biometricsAvailable: Boolean,
    val themeMode: ThemeMode,
    /** Persisted app language preference. */
    val language: AppLanguage,
    /** True when the saved Identity is encrypted at rest. */
    val configEncrypted: Boolean,
    /** Background-persistence: battery optimization exempt. */
    val batteryExempt: Boolean,
    /** Background-persistence: battery prompt dismissed. */
    val batteryPromptDismissed: Boolean,
    /** Background-persistence: full-screen intents allowed. */
    val fullScreenCalls: Boolean,
    val fullScreenCallsDismissed: Boolean,
    /** Installed version string. */
    val appVersion: String,
    /** Update state. */
    val update: UpdateStatus,
    /** Whether the update check is revealed. */
    val revealUpdate: Boolean,
    /** Core binary version. */
    val coreVersion: String,
    /** An action is in flight. */
    val busy: Boolean,
    val message: String?,
) {
    /**
     * Derived from publicKey rather than stored, so it always agrees with the key the screen
     * shows. Any non-empty string counts, even one of only whitespace, because the check is
     * isNotEmpty rather than isNotBlank; an empty key yields false.
     */
    val hasIdentity: Boolean get() = publicKey.isNotEmpty()
}
