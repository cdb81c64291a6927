package com.lanmerix.skywire.chat

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * Defaults apply per instance, so each new message, and each decoded one without these fields,
 * gets a fresh random key and the current time.
 */
@Serializable
data class ChatMessage(
    val key: String = UUID.randomUUID().toString(),
    val ts: Long = System.currentTimeMillis(),
    val from: String = "me",                 // "me" for own messages
    val text: String = "",
    val viaPair: Boolean = false,
    val file: ChatFile? = null,              // attachment (null = none)
    val reply: ReplyRef? = null,             // reply-quote (null = not a reply)
    val forwarded: Boolean = false,
    val forwardFrom: String = "",
    val wireId: String = "",
    // Delivery status; "" when none.
    val status: String = "",
    val tsNano: String = "",
    val readSent: Boolean = false,
    val request: Boolean = false,
    val notice: String = "",
) {
    // wireId, else the attachment's id, else "".
    val dmWireId: String get() = wireId.ifEmpty { file?.id ?: "" }

    /**
     * Only the exact string "me" counts as own.
     */
    val mine: Boolean get() = from == "me"
}
