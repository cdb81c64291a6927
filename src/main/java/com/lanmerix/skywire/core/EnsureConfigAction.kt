package com.lanmerix.skywire.core

import com.lanmerix.skywire.R

import java.io.File

/** Creates the config if missing, regenerates it when the installed package
 * no longer matches the stamp, makes sure the chat gate-password files exist
 * and re-seeds the phone-specific fields. Failures are returned for
 * [ConfigManager.ensureConfig] to surface through its public [Result]. */
class EnsureConfigAction(
    private val manager: ConfigManager,
    private val transportPrimary: String,
    private val fleetEnabled: Boolean,
    private val publicAutoconnect: Boolean,
    private val logLevel: String,
    private val remoteManagementPk: String,
    private val skyDnsStandalone: Boolean,
    private val skyDnsInVpn: Boolean,
    private val dnsServer: String,
    private val useMobileData: Boolean,
) {
    suspend fun run(): Result<File> {
        val secrets = manager.secrets
        val context = manager.context
        val paths = manager.paths
        paths.ensureDirs()
        // The vault must be unsealed first; its failure is returned as is.
        manager.vault.unseal().onFailure { return Result.failure(it) }
        // Checked before any config work, since generating the config needs the binary; the
        // message names the expected path.
        if (!paths.visorBinary.canExecute()) {
            return Result.failure(
                IllegalStateException(
                    context.getString(R.string.core_binary_missing, paths.visorBinary.toString())
                )
            )
        }
        // A leftover backup is restored before the existence check below and then deleted, so it
        // is applied once and wins over regeneration.
        if (paths.configBackupFile.exists()) {
            paths.configBackupFile.copyTo(paths.configFile, overwrite = true)
            paths.configBackupFile.delete()
        }
        if (!paths.configFile.exists()) {
            val gen = manager.runGen()
            // The message carries the exit code and only the tail of the output: a
            // 10,000-character log keeps its last 4000 characters.
            if (!gen.ok) {
                return Result.failure(
                    IllegalStateException(
                        context.getString(
                            if (gen.timedOut) R.string.core_config_gen_timed_out
                            else R.string.core_config_gen_failed,
                            gen.exitCode,
                            gen.output.takeLast(4000)
                        )
                    )
                )
            }
            // Best effort: without a stamp the next launch regenerates once more.
            runCatching { paths.configStampFile.writeText(manager.installedAt().toString()) }
        } else {
            // A stamp that doesn't match the installed package means the app
            // was updated: regenerate the config.
            val stamped = paths.configStampFile
                .takeIf(File::exists)?.readText()?.trim()?.toLongOrNull()
            // A missing or non-numeric stamp reads as null, which never equals the installed
            // value, so it also triggers regeneration.
            if (stamped != manager.installedAt()) manager.regenerateAfterUpdate()
        }
        // Any exception from here on is wrapped as an unreadable-config failure that keeps the
        // cause; a cause without a message gives an empty detail.
        return try {
            // The chat gate-password files must exist before applyPhoneProfile
            // references them.
            val skychatPasswordFile = File(paths.localDir, "skychat-password")
            ConfigManager.ensureGatePassword(
                skychatPasswordFile,
                secrets.secret(SecretStore.KEY_SKYCHAT_PASSWORD)
            )
            val skydexPasswordFile = File(paths.localDir, "skydex-password")
            ConfigManager.ensureGatePassword(
                skydexPasswordFile,
                secrets.secret(SecretStore.KEY_SKYDEX_PASSWORD)
            )
            // Re-seed the phone-specific fields.
            manager.applyPhoneProfile(
                transportPrimary = transportPrimary,
                fleetEnabled = fleetEnabled,
                publicAutoconnect = publicAutoconnect,
                logLevel = logLevel,
                remoteManagementPk = remoteManagementPk,
                skyDnsStandalone = skyDnsStandalone,
                skyDnsInVpn = skyDnsInVpn,
                dnsServer = dnsServer,
                useMobileData = useMobileData,
                skychatPasswordFile = skychatPasswordFile,
                skydexPasswordFile = skydexPasswordFile,
            )
            Result.success(paths.configFile)
        } catch (e: Exception) {
            Result.failure(
                IllegalStateException(
                    context.getString(
                        R.string.core_config_unreadable,
                        e.message.orEmpty()
                    ), e
                )
            )
        }
    }
}
