package com.lanmerix.skywire.core

import android.net.Uri
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Links handed to the app (skychat://, contact rows) waiting for their screen to take them. */
object DeepLinks {
    /** A chat address to add, or with [thread] a group (`join:<id>`) to open. */
    data class ChatLink(val seq: Long, val address: String, val thread: Boolean)

    /** A mail draft to [to]. */
    data class MailLink(val seq: Long, val subject: String, val to: String)

    val seq = AtomicLong()
    val chat = MutableStateFlow<ChatLink?>(null)
    val pendingChatLink: StateFlow<ChatLink?> get() = chat
    val mail = MutableStateFlow<MailLink?>(null)

    /** Takes a `skychat://<address>` link; false for anything else. */
    fun offer(uri: Uri?): Boolean {
        if (uri?.scheme != "skychat") return false
        val address = uri.toString().removePrefix("skychat://").trimEnd('/')
        if (address.isEmpty()) return false
        chat.value = ChatLink(seq.incrementAndGet(), address, address.startsWith("join:"))
        return true
    }
}
