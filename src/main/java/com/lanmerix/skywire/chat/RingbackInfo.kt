package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

/**
 * Ring-back tune metadata. `set=false` when no tune is stored.
 */
@Serializable
data class RingbackInfo(
    val set: Boolean = false,
    val size: Long = 0,
    val type: String = "",
)
