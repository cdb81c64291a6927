package com.lanmerix.skywire.core

/**
 * Concurrent reader for a running command's output: appends each line to
 * [output] while the process runs.
 */
internal class ConfigManagerRunCommandReader1(
	private val process: Process,
	private val output: StringBuilder,
) : Function0<Unit> {
override operator fun invoke() {
	// useLines closes the stream once it ends, after the process exits or is destroyed.
	process.inputStream.bufferedReader().useLines { lines ->
		lines.forEach { output.append(it).append('\n') }
	}
}
}
