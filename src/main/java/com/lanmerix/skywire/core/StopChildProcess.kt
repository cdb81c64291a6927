package com.lanmerix.skywire.core

import android.system.Os
import android.system.OsConstants

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runInterruptible

/**
 * Sends SIGTERM to the visor process, found in /proc by its binary name and by having
 * this app as its parent; if it can't be found or signalled, the child is destroyed
 * instead. If the child hasn't exited within 15 seconds it is destroyed forcibly.
 */
internal suspend fun SkywireCoreService.stopChildProcess() {
    val proc = child ?: return
    val myPid = android.os.Process.myPid()
    val visorPid = File("/proc").listFiles().orEmpty().mapNotNull { it.name.toIntOrNull() }.firstOrNull { pid ->
        runCatching {
            // The name match alone could hit another process. In stat, fields after the last ") "
            // are state, then parent pid.
            File("/proc/$pid/cmdline").readText().contains(paths.visorBinary.name) &&
                    File("/proc/$pid/stat").readText().substringAfterLast(") ").split(' ')[1].toInt() == myPid
        }.getOrDefault(false)
    }
    if (visorPid != null) runCatching { Os.kill(visorPid, OsConstants.SIGTERM) }.onFailure { proc.destroy() }
    else proc.destroy()
    // runInterruptible lets cancellation interrupt the blocking wait. False means still running
    // after 15 seconds.
    if (!runInterruptible { proc.waitFor(15, TimeUnit.SECONDS) }) proc.destroyForcibly()
}
