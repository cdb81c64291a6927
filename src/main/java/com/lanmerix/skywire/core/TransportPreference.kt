package com.lanmerix.skywire.core

/** The transports a visor can prefer, and the order the router tries them in. */
object TransportPreference {
    val choices = listOf("dmsg", "stcpr", "sudph")

    /** A known transport; anything else gives the first choice. */
    fun sanitize(raw: String?): String = raw?.trim()?.lowercase()?.takeIf { it in choices } ?: choices.first()

    /** [primary] first, then the other choices. */
    fun order(primary: String): List<String> = sanitize(primary).let { p -> listOf(p) + (choices - p) }
}
