package com.lanmerix.skywire.core

import java.util.Locale

/**
 * Skymail addresses: `<name>@<public key>.dmsg`, or `.skynet` when the mail goes over skynet
 * routes. The key is the receiving node's 66-hex-digit public key; the name part is free.
 */
object SkymailAddress {
    private val key = Regex("[0-9a-f]{66}")
    private val address = Regex("([a-z0-9._+-]+)@([0-9a-f]{66})(\\.dmsg|\\.skynet)")

    /** The node's address for a public key ([pk] may be a key or a skychat:// link); null if it is neither. */
    fun of(pk: String): String? {
        val k = pk.trim().removePrefix("skychat://").trimEnd('/').lowercase(Locale.ROOT)
        return if (key.matches(k)) "mail@$k.dmsg" else null
    }

    /** The public key an address delivers to, or null when the text is not a skymail address. */
    fun pkOfAddress(address: String): String? =
        this.address.matchEntire(address.trim().lowercase(Locale.ROOT))?.groupValues?.get(2)

    /** The address with its key shortened for display, e.g. `mail@02ab12…9f3c.dmsg`. */
    fun short(address: String): String {
        val pk = pkOfAddress(address) ?: return address
        return address.trim().replace(pk, label(pk)!!, ignoreCase = true)
    }

    /** The same address on another network ([network] is ".dmsg" or ".skynet"); other text stays as it is. */
    fun withNetwork(address: String, network: String): String {
        val m = this.address.matchEntire(address.trim().lowercase(Locale.ROOT)) ?: return address
        return m.groupValues[1] + "@" + m.groupValues[2] + network
    }

    /** A short label for a public key, or null when [pk] is not one. */
    fun label(pk: String): String? {
        val k = pk.trim().lowercase(Locale.ROOT)
        return if (key.matches(k)) k.take(6) + "…" + k.takeLast(4) else null
    }
}
