package com.lanmerix.skywire.chat

// unreadLoop is inlined here; it runs collectLatest over summaries.
internal suspend fun ChatRepository.runSessionUnreadLoop() {
  // Returns only once unreadLoop returns or throws; cancellation propagates.
  unreadLoop()
}
