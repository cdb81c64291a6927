/*
 * An internal suspending ChatRepository extension that only delegates to presenceLoop.
 */
package com.lanmerix.skywire.chat

internal suspend fun ChatRepository.runSessionPresenceLoop() {
  presenceLoop()
}
