/*
 * Lists outgoing calls that are still dialing by fetching the local visor's dialing list, decoding
 * it as VoiceDialing records and mapping each one into an OutgoingCall whose state is parsed by
 * DialState.
 */
package com.lanmerix.skywire.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

/** Outgoing calls still being dialed; empty on 503, errors or an empty body. */
internal suspend fun VisorApi.voiceDialing(): List<OutgoingCall> =
    withContext(Dispatchers.IO) {
        val pk = localPk()
        val path = "/api/visors/$pk/skychat/voice/dialing"
        getWithRelogin(path).use { resp ->
            if (resp.code == 503) return@use emptyList()
            if (!resp.isSuccessful) return@use emptyList()
            val raw = resp.body.string().trim()
            // Trimming makes a whitespace-only body count as empty, and a literal JSON null would
            // not decode as a list, so both give an empty list.
            if (raw.isEmpty() || raw == "null") return@use emptyList()
            json.decodeFromString(ListSerializer(VoiceDialing.serializer()), raw)
                .map { o ->
                    OutgoingCall(
                        callId = o.callId,
                        peerPk = o.peer,
                        state = DialState.Companion.parse(o.state),
                        ringback = o.ringback,
                    )
                }
        }
    }
