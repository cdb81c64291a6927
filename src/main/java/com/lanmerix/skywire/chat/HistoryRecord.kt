package com.lanmerix.skywire.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One chat history record. Multi-word fields use snake_case names in JSON.
 */
@Serializable
data class HistoryRecord(
    val id: String = "",
    val peer: String = "",
    val from: String = "",
    val outgoing: Boolean = false,
    val text: String = "",
    val timestamp: String = "",
    @SerialName("file_id") val fileId: String = "",
    @SerialName("file_name") val fileName: String = "",
    @SerialName("file_size") val fileSize: Long = 0,
    @SerialName("file_status") val fileStatus: String = "",
    @SerialName("file_url") val fileUrl: String = "",
    @SerialName("reply_to_ts") val replyToTs: String = "",
    @SerialName("reply_to_preview") val replyToPreview: String = "",
    @SerialName("reply_to_sender") val replyToSender: String = "",
    val forwarded: Boolean = false,
    @SerialName("forward_from") val forwardFrom: String = "",
)
