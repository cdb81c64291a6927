package com.lanmerix.wallet

import java.net.URLEncoder

/**
 * App-scheme payment URIs, one chain each: `<scheme>:<address>?key=value&…`.
 */
internal object PaymentUri {

    /** A decoded payment link; fields not present in the link are null. */
    class Scanned(
        val scheme: String,
        val address: String,
        val amount: java.math.BigDecimal?,
        val hours: ULong?,
        val contract: String?,
        val tokenUnits: java.math.BigInteger?,
    )

    /**
     * Build the link for [scheme] and [address]. Params whose value is null or empty are left out;
     * without any params the link has no query part.
     */
    fun build(scheme: String, address: String, params: List<Pair<String, String?>>): String {
        val query = params
            .filter { !it.second.isNullOrEmpty() }
            .joinToString("&") { (key, value) -> "$key=${URLEncoder.encode(value!!, Charsets.UTF_8)}" }
        return if (query.isEmpty()) "$scheme:$address" else "$scheme:$address?$query"
    }

    /** [text] as a non-negative whole number, or null if it is negative, fractional or not a number. */
    fun integer(text: String): java.math.BigInteger? =
        runCatching { java.math.BigDecimal(text).let { if (it.signum() < 0) null else it } }
            .getOrNull()?.runCatching { toBigIntegerExact() }?.getOrNull()
}
