package com.lanmerix.skywire.chat

/** One SSE frame: its id, event name and `data` payload. */
data class SseEvent(val id: String, val event: String, val data: String)
