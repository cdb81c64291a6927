/*
 * Suspends for as long as the repository's voice loop runs.
 */
package com.lanmerix.skywire.chat

suspend fun runSessionVoiceLoop(repository: ChatRepository) {
    repository.voiceLoop()
}
