/*
 * Holds one history entry exchanged as JSON: sender key, text, an optional file attachment, reply
 * context and forwarding origin, with each snake_case key mapped to a camelCase property.
 */
package com.lanmerix.skywire.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every property has a default, so kotlinx.serialization treats every key as optional and decodes
 * an absent one to an empty string, zero, false or null; tsNano stays a raw JsonElement and
 * accepts any JSON value.
 */
@Serializable
data class GroupHistoryRecord(
    val ts: String = "",
    @SerialName("ts_nano") val tsNano: JsonElement? = null,
    @SerialName("sender_pk") val senderPk: String = "",
    val text: String = "",
    @SerialName("file_id") val fileId: String = "",
    @SerialName("file_name") val fileName: String = "",
    @SerialName("file_size") val fileSize: Long = 0,
    @SerialName("file_url") val fileUrl: String = "",
    @SerialName("reply_to_ts") val replyToTs: String = "",
    @SerialName("reply_to_preview") val replyToPreview: String = "",
    @SerialName("reply_to_sender") val replyToSender: String = "",
    val forwarded: Boolean = false,
    @SerialName("forward_from") val forwardFrom: String = ""
)
