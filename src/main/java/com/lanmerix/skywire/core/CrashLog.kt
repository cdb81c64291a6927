package com.lanmerix.skywire.core

import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

/** Writes uncaught exceptions to the crash log file. */
object CrashLog {
    fun write(file: File, thread: Thread, e: Throwable) {
        val trace = StringWriter().also { e.printStackTrace(PrintWriter(it)) }
        runCatching { file.appendText("=== ${Date()} crash in ${thread.name} ===\n$trace\n") }
    }
}

/** The handler the application installs: logs the crash, then hands it to the [previous] handler. */
class `CrashLog$$ExternalSyntheticLambda0`(
    private val previous: Thread.UncaughtExceptionHandler?,
    private val file: File,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        CrashLog.write(file, t, e)
        previous?.uncaughtException(t, e)
    }
}
