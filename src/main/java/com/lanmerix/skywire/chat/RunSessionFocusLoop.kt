/*
 * An internal suspending ChatRepository extension that only delegates to focusLoop.
 */
package com.lanmerix.skywire.chat

internal suspend fun ChatRepository.runSessionFocusLoop() {
  focusLoop()
}
