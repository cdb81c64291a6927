package com.lanmerix.skywire.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// A pending pairing invite from a peer.
@Serializable
data class PairInvite(
    @SerialName("peer_pk") val peerPk: String = "",
    @SerialName("received_at") val receivedAt: String = "",
)
