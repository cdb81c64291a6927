/*
 * Tracks per-peer link state in the repository's links map and keeps one coroutine polling the
 * watched peer. set is the only write path here, and it flushes a peer's outbox when its link
 * turns ready. An HTTP error from the link API calls disable, which marks links off and flushes
 * every queued outbox. I/O errors are retried.
 */
package com.lanmerix.skywire.chat

import java.io.IOException
import java.util.Collections
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/** Shared tracking of peer link state, with one background watcher polling the watched peer. */
object LinkWatch {
    /**
     * Shared by all callers, so only one peer is watched at a time.
     */
    private var watched: String? = null
    private var job: Job? = null

    fun set(repository: ChatRepository, key: String, state: LinkState) {
        val wasReady = repository.links.value[key]?.ready == true
        repository.links.update {
            if (it.isEmpty()) Collections.singletonMap(key, state) else LinkedHashMap(it).apply { put(key, state) }
        }
        // Flushes only on the not-ready to ready transition, so repeated ready polls do not
        // resend.
        if (state.ready && !wasReady) repository.flushOutbox(key)
    }

    fun disable(repository: ChatRepository) {
        repository.linkOff = true
        repository.outbox.keys.toList().forEach { repository.flushOutbox(it) }
    }

    fun watch(repository: ChatRepository, target: String?) {
        // Same peer with a live job keeps that job instead of restarting it.
        if (target == watched && (job?.isActive == true)) return
        job?.cancel()
        watched = target
        if (target == null || repository.linkOff || repository.network.value == "cxo") return
        job = repository.scope.launch {
            var sleep = start(repository, target)
            while (sleep != null) {
                // After an IOException the previous sleep stays, so this wait follows the extra 4
                // s.
                delay(if (sleep.ready) 8000 else 1500)
                try {
                    sleep = repository.api.linkState(target).also { set(repository, target, it) }
                    // An idle link with no error is restarted; start returns null only on an HTTP
                    // error, which ends the loop.
                    if (!sleep.ready && !sleep.connecting && sleep.error.isEmpty()) sleep = start(repository, target)
                } catch (error: SkychatHttpException) {
                    disable(repository)
                    sleep = null
                } catch (_: IOException) {
                    delay(4000)
                }
            }
        }
    }

    suspend fun await(repository: ChatRepository, key: String, timeoutMillis: Long): Boolean {
        if (repository.linkOff) return true
        if (repository.links.value[key]?.ready == true) return true
        runCatching { repository.api.linkStart(key, repository.network.value) }
            .onSuccess { set(repository, key, it) }
            .onFailure { (it as? SkychatHttpException)?.let { disable(repository); return true } }
        return withTimeoutOrNull(timeoutMillis) {
            while (true) {
                if (repository.links.value[key]?.ready == true) return@withTimeoutOrNull true
                delay(1000)
                runCatching { repository.api.linkState(key) }.getOrNull()?.let { set(repository, key, it) }
            }
            @Suppress("UNREACHABLE_CODE")
            false
        } ?: false
    }

    private suspend fun start(repository: ChatRepository, key: String): LinkState? {
        return try {
            repository.api.linkStart(key, repository.network.value).also { set(repository, key, it) }
        } catch (error: SkychatHttpException) {
            disable(repository)
            null
        } catch (_: IOException) {
            // A non-null state keeps the watch loop running so the next poll retries.
            LinkState()
        }
    }
}
