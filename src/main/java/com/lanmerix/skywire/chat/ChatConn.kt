package com.lanmerix.skywire.chat

import com.lanmerix.skywire.core.CoreState

/**
 * The messenger's connection as the chat screen shows it: the core's state, whether the visor
 * API answered, and the skychat session's progress ([connecting], [ready]) or its [error].
 */
data class ChatConn(
    val core: CoreState = CoreState.Stopped,
    val apiUp: Boolean = false,
    val connecting: Boolean = false,
    val ready: Boolean = false,
    val error: String? = null,
)
