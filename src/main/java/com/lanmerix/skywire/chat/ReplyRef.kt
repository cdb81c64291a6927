package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

/** A message being sent in reply to [ts]/[sender] with a short [preview]. */
@Serializable
data class ReplyRef(val sender: String = "", val ts: String = "", val preview: String = "")
