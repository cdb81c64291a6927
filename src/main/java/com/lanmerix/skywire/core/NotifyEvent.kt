/*
 * A serializable notification record whose four text fields all default to empty.
 */
package com.lanmerix.skywire.core

import kotlinx.serialization.Serializable

@Serializable
data class NotifyEvent(
    val app: String = "",
    val title: String = "",
    val body: String = "",
    val tag: String = "",
)
