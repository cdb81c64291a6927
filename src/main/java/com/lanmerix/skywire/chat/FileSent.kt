/*
 * Serializable sent-file record whose fileUrl maps to the file_url key; absent fields default to
 * empty.
 */
package com.lanmerix.skywire.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FileSent(
    val id: String = "",
    @SerialName("file_url")
    val fileUrl: String = ""
)
