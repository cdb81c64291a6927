package com.lanmerix.skywire.chat

import kotlinx.serialization.Serializable

/**
 * The peer catalog: a list of entries and whether the list was truncated.
 */
@Serializable
data class Catalog(
    val entries: List<CatalogEntry> = emptyList(),
    val truncated: Boolean = false,
)
