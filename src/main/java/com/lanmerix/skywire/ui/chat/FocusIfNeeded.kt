/*
 * Requests focus only when neither opened from a link nor prefilled.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.ui.focus.FocusRequester

private suspend fun focusIfNeeded(fromLink: Boolean, prefill: String, focus: FocusRequester) {
    if (!fromLink && prefill.isEmpty()) focus.requestFocus()
}
