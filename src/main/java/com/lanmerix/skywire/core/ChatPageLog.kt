package com.lanmerix.skywire.core

import java.io.File

/** Log of the chat page's events; [file] is set by the application at start. */
object ChatPageLog {
    @JvmField var file: File? = null

    fun add(line: String) {
        val f = file ?: return
        ProcessLog(f).line("${System.currentTimeMillis()} $line")
    }
}
