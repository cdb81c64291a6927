/*
 * Serializable profile of four string fields; each absent field decodes as an empty string.
 */
package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

@Serializable
data class Profile(val pk: String = "", val name: String = "", val avatar: String = "", val address: String = "")
