/*
 * Wraps one invite string for JSON, decoding to empty when the key is absent.
 */
package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

@Serializable
data class GroupInvite(
    val invite: String = ""
)
