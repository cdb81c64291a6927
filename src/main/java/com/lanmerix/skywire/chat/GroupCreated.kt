/*
 * Serializable payload pairing an invite with group info; omitted fields fall back to an empty
 * invite and GroupInfo().
 */
package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

@Serializable
data class GroupCreated(
    val invite: String = "",
    val info: GroupInfo = GroupInfo()
)
