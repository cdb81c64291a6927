/*
 * Starts argv as a child process in the data directory, with the core environment added and stderr
 * merged into stdout, then passes it to ConfigManagerRunCommand21 to wait and collect output. If
 * the launch fails, the error is returned as a result with exit code -1 instead of being thrown.
 */
package com.lanmerix.skywire.core

import com.lanmerix.skywire.core.ConfigManager.CommandResult
import java.io.File
import java.io.IOException
import kotlinx.coroutines.supervisorScope

/**
 * Runs a binary argv with a timeout, its output read concurrently.
 */
internal class ConfigManagerRunCommand2(
    private val manager: ConfigManager,
    private val argv: List<String>,
    private val timeoutSeconds: Long,
) {
    suspend operator fun invoke(): CommandResult {
        val paths = manager.paths
        // The directories are created first because dataDir is used as the working directory.
        paths.ensureDirs()
        val process = try {
            ProcessBuilder(argv)
                .directory(paths.dataDir)
                .redirectErrorStream(true)
                .also { it.environment().putAll(SkywirePathsKt.coreEnv(paths)) }
                .start()
        } catch (e: IOException) {
            // The message is prefixed with the executable's file name, so /a/bin/tool gives "tool:
            // …"; timedOut is false because no process ran.
            return CommandResult(-1, "${File(argv.first()).name}: ${e.message}", false)
        }
        return supervisorScope {
            ConfigManagerRunCommand21(
                process = process,
                timeoutSeconds = timeoutSeconds,
            ).invoke(this)
        }
    }
}
