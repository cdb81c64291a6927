/*
 * Serializable result: a success flag, error text and DNS list, each empty when omitted.
 */
package com.lanmerix.skywire.core

import kotlinx.serialization.Serializable

@Serializable
data class TunReply(val ok: Boolean, val error: String = "", val dns: List<String> = emptyList())
