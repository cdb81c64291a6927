/*
 * Holds one server-sent-event payload decoded with kotlinx.serialization, where one flat class
 * covers chat messages, history, deletions, file transfers, replies and forwards. Every property
 * has a default, so a payload carrying only the keys for its kind still decodes.
 */
package com.lanmerix.skywire.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Snake_case JSON keys map to camelCase through SerialName. Because the defaults are empty
 * strings, false, 0L or null, code reading this cannot tell a missing key from one sent empty. The
 * history, tsNano and deletedTsNano fields stay raw JsonElement values, so callers must work out
 * their JSON type themselves.
 */
@Serializable
data class SseMessage(
    val channel: String = "",
    val history: JsonElement? = null,
    val dir: String = "",
    val sender: String = "",
    val to: String = "",
    val network: String = "",
    val message: String = "",
    val id: String = "",
    val request: Boolean = false,
    val peer: String = "",
    val event: String = "",
    val status: String = "",
    @SerialName("group_id") val groupId: String = "",
    @SerialName("group_name") val groupName: String = "",
    val ts: String = "",
    @SerialName("ts_nano") val tsNano: JsonElement? = null,  // may be number or string
    // Deletion fields
    @SerialName("deleted_ts_nano") val deletedTsNano: JsonElement? = null,
    @SerialName("deleted_by") val deletedBy: String = "",
    // File fields
    @SerialName("file_id") val fileId: String = "",
    @SerialName("file_name") val fileName: String = "",
    @SerialName("file_size") val fileSize: Long = 0L,
    @SerialName("file_status") val fileStatus: String = "",
    @SerialName("file_url") val fileUrl: String = "",
    // Reply fields
    @SerialName("reply_to_ts") val replyToTs: String = "",
    @SerialName("reply_to_preview") val replyToPreview: String = "",
    @SerialName("reply_to_sender") val replyToSender: String = "",
    // Forward fields
    val forwarded: Boolean = false,
    @SerialName("forward_from") val forwardFrom: String = "",
)
