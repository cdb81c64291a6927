package com.lanmerix.skywire.chat

// Result of looking up a peer: its name, raw avatar bytes (null when none) and
// whether the peer could not be reached.
data class PeerLookup(
    val name: String = "",
    val avatar: ByteArray? = null,
    val unreachable: Boolean = false,
)
