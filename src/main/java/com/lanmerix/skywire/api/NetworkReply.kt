/*
 * Serializable network reply; an absent mode becomes empty and an absent metered becomes false.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

@Serializable
data class NetworkReply(val mode: String = "", val metered: Boolean = false)
