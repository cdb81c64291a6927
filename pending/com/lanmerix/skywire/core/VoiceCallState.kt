package com.lanmerix.skywire.core

import com.lanmerix.skywire.api.OutgoingCall
import com.lanmerix.skywire.api.VoiceInvite

/** The calls the node reports: invites ringing here, calls being dialled from here, and the ids of the calls in progress. */
data class VoiceCallState(
    val ringing: List<VoiceInvite> = emptyList(),
    val dialing: List<OutgoingCall> = emptyList(),
    val activeIds: List<String> = emptyList(),
)
