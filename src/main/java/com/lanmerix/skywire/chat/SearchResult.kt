package com.lanmerix.skywire.chat

/** One search hit: the chat it belongs to, its sender, text and timestamp. */
data class SearchResult(
    val key: String,
    val isGroup: Boolean,
    val from: String,
    val text: String,
    val ts: Long,
)
