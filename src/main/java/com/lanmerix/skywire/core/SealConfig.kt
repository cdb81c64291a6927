package com.lanmerix.skywire.core

import kotlinx.coroutines.flow.first

/**
 * Best-effort: seals the config into the vault. A failure is only logged.
 */
internal suspend fun SkywireCoreService.sealConfig(log: ProcessLog) =
    vault.seal(prefs.boolean("config_encrypted", false).first()).onFailure {
        // Failure is logged, not thrown; the Result is still returned to the caller.
        log.line("=== config seal failed: $it ===")
    }
