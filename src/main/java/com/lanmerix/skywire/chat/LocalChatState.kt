package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

/**
 * Local-only chat state:
 *   - UI bits that persist (active tab, pinned contact, hidden groups,
 *     media mode, speed),
 *   - read-up-to markers per conversation,
 *   - the contact list,
 *   - the disappearing-message timer per conversation, in seconds.
 */
@Serializable
data class LocalChatState(
    val owner: String = "",
    val recipients: List<String> = emptyList(),
    val contacts: List<String> = emptyList(),
    val readUpTo: Map<String, Long> = emptyMap(),
    val tab: String = "all",
    val pinned: String? = null,
    val hiddenGroup: Set<String> = emptySet(),
    val mediaMode: String = "mic",
    val videoFacingFront: Boolean = true,
    val videoSquare: Boolean = false,
    val speed: Float = 1.0f,
    val pairContacts: Set<String> = emptySet(),
    val initialized: Boolean = false,
    val legacyImported: Boolean = false,
    val ttl: Map<String, Long> = emptyMap()
)
