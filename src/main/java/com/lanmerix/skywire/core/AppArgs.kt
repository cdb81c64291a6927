/*
 * Reads and rewrites option values in an argument list, where each option is written as
 * `name=value` or as `name` followed by a separate value, under any of several aliases.
 */
package com.lanmerix.skywire.core

fun argValue(
    args: List<String>,
    names: List<String>,
): String? {
    args.forEachIndexed { index, arg ->
        names.forEach { name ->
            when {
                arg.startsWith("$name=") -> return arg.substringAfter('=', arg)
                // A bare name that is the last argument is skipped and scanning goes on.
                arg == name && index + 1 < args.size -> return args[index + 1]
            }
        }
    }
    return null
}

/** Loopback address on the port of [explicit], the default port when [explicit] is absent, or null when it has no valid port. */
fun loopbackAddr(
    explicit: String?,
    defaultPort: Int,
): String? {
    // Takes the text after the last colon, or the whole string when there is none, so "host:9000"
    // and "9000" both give port 9000.
    val port = explicit?.substringAfterLast(':', explicit)?.toIntOrNull()
    if (port != null) return "127.0.0.1:$port"
    return if (explicit == null) "127.0.0.1:$defaultPort" else null
}

/**
 * The callback gets the current value, or null when there is none, and returns the replacement, or
 * null to leave the list as it is.
 */
fun ArrayList<String>.pinValue(
    names: List<String>,
    value: (String?) -> String?,
) {
    val index = indexOfFirst { arg -> names.any { name -> arg == name || arg.startsWith("$name=") } }
    if (index < 0) {
        value(null)?.let { pinned ->
            addAll(listOf(names.first(), pinned))
        }
    } else if (this[index].contains('=')) {
        val pinned = value(this[index].substringAfter('=', this[index]))
        if (pinned != null) this[index] = names.first() + "=" + pinned
    } else if (index + 1 < size) {
        value(this[index + 1])?.let { this[index + 1] = it }
    } else {
        value(null)?.let { pinned -> add(pinned) }
    }
}
