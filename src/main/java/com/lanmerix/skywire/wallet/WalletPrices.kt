package com.lanmerix.skywire.wallet

import android.content.SharedPreferences
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The latest known per-coin USD price, read from CoinPaprika's public ticker.
 *
 * Lookups cache on the ticker id and decay after ten minutes; the last fetched value is also
 * persisted in [store] when one is set, so the in-memory cache can be warmed from it.
 */
object WalletPrices {
    /** A cached quote plus when it was taken, for the ten-minute decay. */
    data class Quote(val usd: Double, val at: Long)

    /** Client for the public price ticker: a short connect bound, a longer read bound. */
    val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    // In-memory quotes by ticker id; the persisted store backs it.
    val cache = ConcurrentHashMap<String, Quote>()

    // Persisted quotes as "usd|epochMillis" by ticker id; null until set.
    @Volatile var store: SharedPreferences? = null

    /** The latest known [Quote] for [priceId] — the in-memory/persisted cache read, never a
     * refetch.
     */
    fun last(priceId: String): Quote? {
        cache[priceId]?.let { return it }
        val stored = store?.getString(priceId, null) ?: return null
        // "usd|epochMillis", each component validated: a corrupt value reads as unknown rather than
        // poisoning a label or the decay clock.
        val sep = stored.indexOf('|')
        // Rejects both a missing separator (-1) and an empty price part (0).
        if (sep <= 0) return null
        val usd = stored.substring(0, sep).toDoubleOrNull()
            ?.takeIf { it > 0 && it.isFinite() } ?: return null
        val at = stored.substring(sep + 1).toLongOrNull()
            ?.takeIf { it > 0 } ?: return null
        val quote = Quote(usd, at)
        // Keeps any quote another thread cached meanwhile, such as a fresh fetch, rather than
        // replacing it with this older stored one.
        cache.putIfAbsent(priceId, quote)
        return quote
    }

    /**
     * The USD value of one whole coin under [priceId].
     *
     * @param priceId CoinPaprika's ticker id.
     * @return the cached value if it is younger than ten minutes, otherwise a freshly fetched one.
     * @throws IOException when the service answers with an unsuccessful HTTP status.
     */
    suspend fun usd(priceId: String): Double = withContext(Dispatchers.IO) {
        // Fresh enough: serve the cache and spare the service the call.
        last(priceId)?.takeIf { System.currentTimeMillis() - it.at < 600_000 }?.let { return@withContext it.usd }
        // Reached when no quote is known or it is at least 600,000 ms old; a quote 599,999 ms old
        // is still served.
        val request = Request.Builder()
            // The setting "price_api" in the store points the ticker at another host.
            .url("${store?.getString("price_api", null) ?: "https://api.coinpaprika.com"}/v1/tickers/$priceId?quotes=USD")
            .build()
        // use closes the response even when a bad status throws.
        val usd = client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("price service answered HTTP ${response.code}")
            parse(response.body.string())
        }
        val now = System.currentTimeMillis()
        cache[priceId] = Quote(usd, now)
        // Stored only after a successful parse; apply() persists asynchronously.
        store?.edit()?.putString(priceId, "$usd|$now")?.apply()
        usd
    }

    /** Pulls `quotes.USD.price` out of the ticker body. */
    internal fun parse(body: String): Double {
        val root = Json.parseToJsonElement(body).jsonObject
        // A missing key throws NullPointerException and a non-numeric price NumberFormatException;
        // either escapes usd() and nothing gets cached.
        return root["quotes"]!!.jsonObject["USD"]!!
            .jsonObject["price"]!!.jsonPrimitive.content.toDouble()
    }
}
