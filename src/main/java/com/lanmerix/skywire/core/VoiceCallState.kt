package com.lanmerix.skywire.core

import com.lanmerix.skywire.api.OutgoingCall
import com.lanmerix.skywire.api.VoiceInvite

/** The voice calls the node reports: ringing (incoming), dialing (outgoing) and the ids of active ones. */
data class VoiceCallState(
    val ringing: List<VoiceInvite> = emptyList(),
    val dialing: List<OutgoingCall> = emptyList(),
    val activeIds: List<String> = emptyList(),
)
