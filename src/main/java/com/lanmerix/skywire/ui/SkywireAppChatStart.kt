package com.lanmerix.skywire.ui

import android.content.Context
import com.lanmerix.skywire.chat.ChatRepository

/** Starts the chat repository for this app context. */
internal fun skywireAppChatStart(context: Context) {
    // The repository is looked up from the context on each call, then started with false.
    ChatRepository.get(context).start(false)
}
