package com.lanmerix.skywire.wallet

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Failover among a list of equivalent nodes. A request addressed to the primary
 * (first) node in [nodeUrls] is retried on the next node when it fails, instead of
 * propagating the first failure.
 *
 * A node that fails (network error, 429 or a status of 500 and above) is parked in a
 * short-lived, process-wide cooldown ([failures]) so subsequent requests skip it
 * while other nodes are still available.
 *
 * Requests addressed to any host other than the primary node's pass through untouched.
 */
class NodeFailover(nodeUrls: List<String>) : Interceptor {

    private val parsed: List<HttpUrl> = nodeUrls.mapNotNull { it.toHttpUrlOrNull() }
    private val primary: HttpUrl? = parsed.firstOrNull()

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val primary = this.primary
        // Only the host is compared, so any port or scheme on the primary's host is failed over.
        if (parsed.size < 2 || primary == null || original.url.host != primary.host) {
            return chain.proceed(original)
        }

        // Strip the primary node's base path prefix so each candidate node substitutes
        // cleanly underneath its own base path.
        val originalSegments = original.url.encodedPathSegments
        val primarySegments = baseSegments(primary)
        val remainingSegments =
            if (originalSegments.take(primarySegments.size) == primarySegments) {
                originalSegments.drop(primarySegments.size)
            } else {
                originalSegments
            }

        val now = System.currentTimeMillis()
        // Nodes failed within the last 30 s are skipped; if every node is cooling down, all are
        // tried anyway rather than failing without a request.
        val candidates =
            parsed.filter { now - failures.getOrDefault(it.toString(), 0L) > FAIL_COOLDOWN_MS }
                .ifEmpty { parsed }

        var lastError: IOException? = null
        candidates.forEachIndexed { index, nodeUrl ->
            val urlBuilder = nodeUrl.newBuilder()
            val nodeKey = nodeUrl.toString()
            urlBuilder.encodedPath("/")
            val basePath = baseSegments(nodeUrl) + remainingSegments
            basePath.forEach { segment -> urlBuilder.addEncodedPathSegment(segment) }
            urlBuilder.encodedQuery(original.url.encodedQuery)
            val targetUrl = urlBuilder.build()
            val request = original.newBuilder().url(targetUrl).build()

            try {
                val response = chain.proceed(request)
                val retryable = response.code == 429 || response.code >= 500
                // The last candidate's 429 or 5xx response is returned as is, so the caller sees a
                // real response instead of an exception.
                val isLast = index >= candidates.size - 1
                if (retryable && !isLast) {
                    // Closes the discarded response before retrying so its connection is released.
                    response.close()
                    failures[nodeKey] = System.currentTimeMillis()
                } else {
                    if (retryable) failures[nodeKey] = System.currentTimeMillis() else failures.remove(nodeKey)
                    return response
                }
            } catch (e: IOException) {
                lastError = e
                failures[nodeKey] = System.currentTimeMillis()
            }
        }
        throw lastError ?: IOException("no node of the ${parsed.size} answered")
    }

    companion object {
        // A node that just failed stays out of rotation for this long before being tried again.
        private const val FAIL_COOLDOWN_MS = 30_000L

        // Process-wide on purpose: which nodes are currently down is shared by every
        // instance of this interceptor.
        private val failures = ConcurrentHashMap<String, Long>()

        private fun baseSegments(url: HttpUrl): List<String> =
            url.encodedPathSegments.filter { it.isNotEmpty() }
    }
}
