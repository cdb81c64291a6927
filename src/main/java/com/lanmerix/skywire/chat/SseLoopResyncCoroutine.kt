/*
 * Suspends until the repository's resync call returns.
 */
package com.lanmerix.skywire.chat

suspend fun sseLoopResyncCoroutine(repository: ChatRepository) {
    repository.resync()
}
