/*
 * Single message string whose default lets decoding succeed without the message key.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

@Serializable
data class DexMessage(
    val message: String = ""
)
