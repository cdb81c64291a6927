/*
 * Closed set of four states: pending, empty, an error carrying text, or done holding a Resolved
 * result.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.Resolved

sealed interface AddrState {
    data object Pending : AddrState
    data object Empty : AddrState
    data class Error(val text: String) : AddrState
    data class Done(val res: Resolved) : AddrState
}
