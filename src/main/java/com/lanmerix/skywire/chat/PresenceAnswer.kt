/*
 * Serializable string-keyed map of PresencePeer entries, which is empty when the field is absent.
 */
package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

@Serializable
data class PresenceAnswer(val peers: Map<String, @Serializable(with = PresencePeer.`$serializer`::class) PresencePeer> = emptyMap())
