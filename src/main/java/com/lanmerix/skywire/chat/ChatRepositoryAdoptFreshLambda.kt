/*
 * Switches the chat store to the directory of the given key, under the store's lock, and loads
 * that owner's saved state or a default one. Returns whether a switch actually happened.
 */
package com.lanmerix.skywire.chat

import java.io.File

internal class ChatRepositoryAdoptFreshLambda(private val repository: ChatRepository, private val pk: String) {

    suspend fun invoke(): Boolean {
        return synchronized(repository.store) {
            val lower = pk.lowercase()
            // The same lowercased owner with a directory already set means this key is already
            // adopted, so nothing is reloaded and false is returned.
            if (repository.store.mutable.value.owner == lower && repository.store.dir != null) false
            else {
                val d = File(repository.store.root, lower).apply { mkdirs() }
                File(d, "threads").mkdirs()
                repository.store.dir = d
                // A missing or unreadable state.json is swallowed here and falls back to a fresh
                // LocalChatState.
                val fileData = try { repository.store.json.decodeFromString(LocalChatState.serializer(), File(d, "state.json").readText()) } catch (e: Throwable) { null }
                val initialState = (fileData ?: LocalChatState()).let { it.copy(owner = lower) }
                repository.store.mutable.value = initialState
                true
            }
        }
    }
}
