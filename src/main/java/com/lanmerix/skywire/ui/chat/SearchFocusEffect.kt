/*
 * Requests focus on the given FocusRequester when the suspend block runs.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope

private fun SearchFocusEffect(focus: FocusRequester): suspend CoroutineScope.() -> Unit = {
    focus.requestFocus()
}
