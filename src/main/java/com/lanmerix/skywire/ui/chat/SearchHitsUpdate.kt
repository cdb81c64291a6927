/*
 * Clears hits to null, then, for a non-blank query, waits briefly and stores the searchMessages
 * results.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.chat.SearchResult
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.searchMessages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private fun SearchHitsUpdate(
    query: MutableState<String>, repo: ChatRepository, hits: MutableState<List<SearchResult>?>,
): suspend CoroutineScope.() -> Unit = {
    hits.value = null
    if (!query.value.isBlank()) {
        // Debounce typing before searching
        delay(250)
        // query.value is read after the delay, so the latest text is searched, and cancellation
        // during the delay skips the search.
        hits.value = searchMessages(repo, query.value)
    }
}
