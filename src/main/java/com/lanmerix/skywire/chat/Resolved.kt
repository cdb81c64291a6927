package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

/**
 * Result of resolving a target: either a DM peer or a group.
 */
@Serializable
data class Resolved(
    val target: String = "",      // e.g. "dm"
    val pk: String = "",          // target == "dm"
    val address: String = "",     // resolved address for a DM
    val invite: String = "",
    val joined: Boolean = false,
    val status: String = "",
    val group: ResolvedGroup? = null,
) {
    /**
     * Shorthand for a DM result: target is fixed to "dm", and invite, joined, status and group
     * keep their defaults.
     */
    constructor(pk: String, address: String) : this("dm", pk, address)
}
