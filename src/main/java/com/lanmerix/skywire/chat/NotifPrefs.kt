package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

// Notification preferences; every field falls back to its default when absent
// from the JSON.
@Serializable
data class NotifPrefs(
    val enabled: Boolean = true,
    val preview: Boolean = true,
    val muted: Set<String> = emptySet(),
    val seen: Map<String, Long> = emptyMap(),
)
