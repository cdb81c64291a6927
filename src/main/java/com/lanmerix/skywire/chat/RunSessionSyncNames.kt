/*
 * An internal suspending ChatRepository extension that only delegates to syncNames.
 */
package com.lanmerix.skywire.chat

internal suspend fun ChatRepository.runSessionSyncNames() {
  syncNames()
}
