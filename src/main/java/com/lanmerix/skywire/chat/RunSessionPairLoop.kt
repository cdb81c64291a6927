/*
 * Suspends for as long as the repository's pair loop runs.
 */
package com.lanmerix.skywire.chat

suspend fun runSessionPairLoop(repository: ChatRepository) {
    repository.pairLoop()
}
