/*
 * Serializable snapshot of a server's key, country and version, built from a ServiceEntry by of.
 */
package com.lanmerix.skywire.ui.components

import com.lanmerix.skywire.api.ServiceEntry
import kotlinx.serialization.Serializable

/** Metadata snapshot of a server. */
@Serializable
data class SavedServer(val pk: String, val country: String = "", val version: String = "") {
    companion object {
        /**
         * A missing geo block gives an empty country, the same as the default.
         */
        fun of(entry: ServiceEntry): SavedServer = SavedServer(
            pk = entry.pk,
            country = entry.geo?.country ?: "",
            version = entry.version,
        )
    }
}
