package com.lanmerix.skywire.core

import java.io.IOException

/**
 * Drains the child's output line by line into the log.
 */
internal fun pumpProcessOutput(proc: Process, log: ProcessLog) {
    try {
        // Blocks until the stream ends; an IOException, such as a closed stream, ends pumping
        // quietly.
        proc.inputStream.bufferedReader().forEachLine(log::line)
    } catch (_: IOException) {
    }
}
