/*
 * Serializable attachment name, type and size, defaulting to empty or zero.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The wire key content_type fills contentType.
 */
@Serializable
data class MailAttachmentInfo(
    val name: String = "",
    @SerialName("content_type") val contentType: String = "",
    val size: Long = 0,
)
