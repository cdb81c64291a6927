package com.lanmerix.skywire.chat

import java.io.BufferedReader

/** Stateful reader of a `text/event-stream`: accumulates `id:`/`event:`, concatenates
 *  `data:` lines with `\n`, and skips `:`-prefixed comments/heartbeats. */
internal class SseReader(val reader: BufferedReader) {
    /** Value of the last `id:` field seen, kept across events. */
    var lastId: String = ""

    /** The next event, or null at end-of-body. */
    fun next(): SseEvent? {
        var type = ""
        val data = StringBuilder()
        var fields = false
        while (true) {
            // End of stream discards any partly read event that has no closing blank line.
            val line = reader.readLine() ?: return null
            if (line.isEmpty()) {
                // A blank line dispatches only after at least one field and some data. Otherwise
                // the buffers reset and reading continues, so heartbeats and id-only blocks yield
                // nothing.
                if (fields && data.isNotEmpty()) {
                    return SseEvent(
                        lastId,
                        type,
                        if (data.endsWith("\n")) data.substring(0, data.length - 1) else data.toString(),
                    ) // strip trailing \n
                }
                type = ""
                data.setLength(0)
                fields = false
                continue
            }
            if (line.startsWith(":")) continue
            val i = line.indexOf(':')
            val field = if (i < 0) line else line.substring(0, i)
            var value = if (i < 0) "" else line.substring(i + 1)
            // Only one leading space is stripped, so "data:  x" keeps " x".
            if (value.startsWith(" ")) value = value.substring(1)
            when (field) {
                "id" -> lastId = value
                "event" -> type = value
                "data" -> {
                    // "data: a" then "data: b" gives "a\nb\n", which is trimmed to "a\nb".
                    data.append(value).append('\n')
                }
            }
            fields = true
        }
    }
}
