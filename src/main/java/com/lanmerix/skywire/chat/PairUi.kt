package com.lanmerix.skywire.chat

// Aggregated pairing state shown by the UI.
data class PairUi(
    val available: Boolean = false,
    val paired: Set<String> = emptySet(),
    val records: Map<String, PairRecord> = emptyMap(),
    val invites: List<String> = emptyList(),
)
