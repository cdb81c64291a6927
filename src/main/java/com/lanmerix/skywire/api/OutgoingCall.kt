/*
 * Plain, non-serializable outgoing-call record pairing callId and peerPk with a DialState and a
 * ringback flag.
 */
package com.lanmerix.skywire.api

data class OutgoingCall(
    val callId: String,
    val peerPk: String,
    val state: DialState,
    val ringback: Boolean,
)
