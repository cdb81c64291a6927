package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.CallRecord
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.callLog

/** Fetch the call log into `calls`, flagging `failed` when no log was returned. */
internal suspend fun loadCallsList(repo: ChatRepository, failed: MutableState<Boolean>, calls: MutableState<List<CallRecord>?>) {
    val list = callLog(repo)
    // A null log sets failed and also clears calls; an empty list is not a failure.
    failed.value = list == null
    calls.value = list
}
