/*
 * An internal suspending ChatRepository extension that only delegates to sseLoop.
 */
package com.lanmerix.skywire.chat

internal suspend fun ChatRepository.runSessionSseLoop() {
  sseLoop()
}
