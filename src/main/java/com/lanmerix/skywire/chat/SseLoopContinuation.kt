/*
 * Suspends for as long as the repository's SSE loop runs.
 */
package com.lanmerix.skywire.chat

suspend fun sseLoopContinuation(repository: ChatRepository) {
    repository.sseLoop()
}
