package com.lanmerix.skywire.chat

/** "Remove for me": asks the backend to forget message [id] under [key]; failures are ignored. */
internal suspend fun ChatRepository.forgetMessage(key: String, id: String) {
    // Every error is swallowed, so the caller never learns whether the forget took effect.
    try { api.forget(key, id) } catch (_: Throwable) {}
}
