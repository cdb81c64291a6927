/*
 * Reads every saved thread file of the current store into a map from peer name to messages. Each
 * file name without ".json" becomes the peer key.
 */
package com.lanmerix.skywire.chat

import java.io.File
import kotlinx.serialization.builtins.ListSerializer

internal class ChatRepositoryAdoptLoadedLambda(private val repository: ChatRepository) {

    suspend fun invoke(): Map<String, List<ChatMessage>> {
        // With no directory adopted yet, or an unlistable threads folder, the result is an empty
        // map.
        val mutables = repository.store.dir?.let {
            File(it, "threads").list()?.filter { name -> name.endsWith(".json") }?.map { name -> name.removeSuffix(".json") }.orEmpty()
        }.orEmpty()
        return mutables.associateWith { peer ->
            val store = repository.store
            val msgs = try {
                // A null threadFile result throws on the !! and lands in the catch, like any
                // decode failure, giving that peer an empty thread.
                store.json.decodeFromString(ListSerializer(ChatMessage.serializer()), store.threadFile(peer)!!.readText())
            } catch (e: Throwable) {
                emptyList()
            }
            // messages still queued from an earlier run count as failed
            msgs.map { if (it.status == "queued") it.copy(status = "failed") else it }
        }
    }
}
