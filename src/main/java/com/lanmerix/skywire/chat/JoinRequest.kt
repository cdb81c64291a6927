package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

/** A join request, as JSON. */
@Serializable
data class JoinRequest(
    val pk: String = "",
    val note: String = "",
)
