/*
 * Holds the details of one file in a chat, in a form that can be serialized.
 */
package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts input that leaves out any of them.
 */
@Serializable
data class ChatFile(
    val id: String = "",
    val name: String = "file",
    val size: Long = 0,
    val status: String = "",
    val url: String = "",
    val from: String = "",
    val localPath: String = ""
)
