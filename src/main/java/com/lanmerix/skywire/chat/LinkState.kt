package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

/** A link's live state, as JSON. */
@Serializable
data class LinkState(
    val ready: Boolean = false,
    val connecting: Boolean = false,
    val error: String = "",
)
