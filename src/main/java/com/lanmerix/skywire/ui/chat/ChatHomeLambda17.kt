/*
 * Turns one item into a string by kind, mostly a prefixed key, the first character of a string for
 * kind 6, or, for kind 13, stops a VideoView and returns Unit.
 */
package com.lanmerix.skywire.ui.chat

import android.widget.VideoView
import com.lanmerix.skywire.chat.GroupInfo

/** List item keys, initials and video cleanup, selected by [kind]. */
/* synthetic */ class ChatHomeLambda17(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return "inv-" + (p1 as String)
            1 -> return (p1 as Row2).id
            2 -> return "g-${(p1 as GroupInfo).id}"
            // The g- and c- prefixes give one group id two distinct keys.
            3 -> return "c-${(p1 as GroupInfo).id}"
            4 -> return "r-" + (p1 as String)
            5 -> return "d-" + (p1 as String)
            6 -> return (p1 as String).take(1)
            7 -> return "p" + (p1 as String)
            // Kind 12 yields the same key as this kind.
            8 -> return "g${(p1 as GroupInfo).id}"
            // Any argument that is not an Int throws ClassCastException here.
            9 -> return "m${p1 as Int}"
            10 -> return "c" + (p1 as String)
            11 -> return "b" + (p1 as String)
            12 -> return "g${(p1 as GroupInfo).id}"
            13 -> {
                (p1 as VideoView).stopPlayback()
                return Unit
            }
            else -> return p1 as String
        }
    }
}
