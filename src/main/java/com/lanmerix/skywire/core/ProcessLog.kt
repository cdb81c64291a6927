/*
 * Appends lines to one file and keeps a single older copy when the file grows too large.
 */
package com.lanmerix.skywire.core

import java.io.File

/**
 * 内部 ring log：直接写入 file，线程安全，超过 ~1.5 MB 时切一份 .1。
 */
class ProcessLog(val file: File) {
    @Synchronized
    fun line(s: String) {
        try {
            // The size is checked only before writing, so the file can pass the limit by one line
            // before it rolls.
            if (file.length() > 1_500_000L) {
                val old = File(file.parentFile, file.name + ".1")
                old.delete(); file.renameTo(old)
            }
            file.appendText(s + "\n")
        } catch (_: Throwable) { /* ignore */ }
    }
}
