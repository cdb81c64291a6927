/*
 * Serializable market entry keyed by pk; name and ts default when absent.
 */
package com.lanmerix.skywire.ui.dex

import kotlinx.serialization.Serializable

@Serializable
data class SavedMarket(val pk: String, val name: String = "", val ts: Long = 0)
