package com.lanmerix.skywire.core

/** The public key of the visor allowed to manage this one. */
object RemoteManagement {
    private val PK = Regex("^0[23][0-9a-f]{64}$")

    /** The key in lower case, or null when it is not a compressed public key. */
    fun sanitize(raw: String?): String? = raw?.trim()?.lowercase()?.takeIf { PK.matches(it) }
}
