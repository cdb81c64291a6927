/*
 * Pairs a call id with fromPk, without defaults or a serialization annotation.
 */
package com.lanmerix.skywire.api

data class VoiceInvite(
    val callId: String,
    val fromPk: String,
)
