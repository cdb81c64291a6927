package com.lanmerix.skywire.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Per-contact pairing state.
@Serializable
data class PairRecord(
    @SerialName("peer_pk") val peerPk: String = "",
    val status: String = "",
    @SerialName("established_at") val establishedAt: String = "",
    val epoch: String = "",
    @SerialName("forward_secret") val forwardSecret: Boolean = false,
    @SerialName("key_generation") val keyGeneration: Long = 0,
)
