/*
 * Retrying a ChatRepository session just calls runSession, with no added steps.
 */
package com.lanmerix.skywire.chat

internal suspend fun ChatRepository.retrySession() {
  runSession()
}
