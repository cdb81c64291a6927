/*
 * Launches a coroutine that reads the process output into a StringBuilder while the caller waits
 * for the process to exit on the IO dispatcher. On timeout or cancellation the process is killed,
 * and the reader is joined before the result is built.
 */
package com.lanmerix.skywire.core

import android.annotation.SuppressLint
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Waits for the process with a timeout while its output is read
 * concurrently.
 */
@SuppressLint("NewApi")
internal class ConfigManagerRunCommand21(
	private val process: Process,
	private val timeoutSeconds: Long,
) {
suspend operator fun invoke(scope: CoroutineScope): ConfigManager.CommandResult {
	val output = StringBuilder()
	// Reading the output concurrently stops the child from stalling on a full output pipe during
	// waitFor.
	val drain = scope.launch { ConfigManagerRunCommandReader1(process, output).invoke() }
	val finished = try {
		withContext(Dispatchers.IO) { process.waitFor(timeoutSeconds, TimeUnit.SECONDS) }
	} catch (e: CancellationException) {
		process.destroyForcibly()
		throw e
	}
	// Killing the process closes its output, so the reader's line loop ends and join returns; the
	// exit code is then reported as -1.
	if (!finished) process.destroyForcibly().waitFor()
	drain.join()
	return ConfigManager.CommandResult(
		exitCode = if (finished) process.exitValue() else -1,
		output = output.toString(),
		timedOut = !finished,
	)
}
}
