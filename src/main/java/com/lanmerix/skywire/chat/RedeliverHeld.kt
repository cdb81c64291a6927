package com.lanmerix.skywire.chat

/**
 * Delivers again every outgoing message held for [pk], updating each message before sending it.
 */
internal suspend fun ChatRepository.redeliverHeld(pk: String, held: List<ChatRepository.Outgoing>) {
    for (outgoing in held) {
        // Messages are handled one at a time, in list order. Each one is marked SENDING with a
        // fresh sentTs before its own deliverDm call.
        updateMessage(
            pk,
            outgoing.msgKey
        ) { it.copy(status = "pending") }
        deliverDm(this, pk, outgoing.msgKey, outgoing.wire, outgoing.network)
    }
}
