/*
 * Fills a lazy list with up to four blocks of rows: a single "saved" row when hasSaved is set,
 * then the chats, address book and groups-and-channels results. Each result block has a header
 * from forwardScreenHeader and appears only when its list is non-empty. Its key, content type and
 * row content come from helper objects built over that same list. The row builders also receive
 * the repository, message, query and model, and the first two also receive the shared state. When
 * none of the four blocks appears, a lone "none" row with noResultsContent takes their place.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.State
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.SearchResult

class FinderScreensKtExternalSyntheticLambda10(
    private val hasSaved: Boolean,
    private val list: ArrayList<SearchResult>,
    private val list1: ArrayList<SearchResult>,
    private val list2: ArrayList<SearchResult>,
    private val message: ChatMessage,
    private val repository: ChatRepository,
    private val query: String,
    private val model: ChatViewModel,
    private val state: State<*>,
) : (LazyListIntervalContent) -> Unit {

    override fun invoke(content: LazyListIntervalContent) {
        // The saved row depends only on hasSaved and not on any of the three lists, and it is
        // built from the message, repository, query and model.
        if (hasSaved) {
            content.item(
                key = "saved",
                content = ChatHomeLambda15(
                    message,
                    repository,
                    query,
                    model,
                ),
            )
        }
        if (list.isNotEmpty()) {
            forwardScreenHeader(content, R.string.chat_chats)
            // count is the list's size, so the key, content type and row builders are all asked
            // for indices 0 until list.size of the same list they hold.
            content.items(
                count = list.size,
                key = ForwardScreenKey2(
                    ChatHomeLambda17(10),
                    list,
                ),
                contentType = ForwardScreenContentType3(list),
                itemContent = ForwardScreenItemContent4(
                    list,
                    repository,
                    message,
                    query,
                    model,
                    state,
                ),
            )
        }
        // Same pattern as the chats block, with its own key seed ChatHomeLambda17(11) and builders
        // bound to list1.
        if (list1.isNotEmpty()) {
            forwardScreenHeader(content, R.string.chat_address_book)
            content.items(
                count = list1.size,
                key = ForwardScreenKey6(
                    ChatHomeLambda17(11),
                    list1,
                ),
                contentType = ForwardScreenContentType7(list1),
                itemContent = ForwardScreenItemContent8(
                    list1,
                    repository,
                    message,
                    query,
                    model,
                    state,
                ),
            )
        }
        if (list2.isNotEmpty()) {
            forwardScreenHeader(content, R.string.chat_groups_and_channels)
            // Unlike the two blocks above, this row builder is not given the shared state, and it
            // takes message before repository.
            content.items(
                count = list2.size,
                key = ForwardScreenKey10(
                    ChatHomeLambda17(12),
                    list2,
                ),
                contentType = ForwardScreenContentType11(list2),
                itemContent = ForwardScreenItemContent12(
                    list2,
                    message,
                    repository,
                    query,
                    model,
                ),
            )
        }
        // This repeats the negation of all four emitting conditions above. For example, hasSaved
        // false with three empty lists yields only the "none" row, while any single non-empty list
        // suppresses it.
        if (!hasSaved && list.isEmpty() && list1.isEmpty() && list2.isEmpty()) {
            content.item(key = "none", content = noResultsContent)
        }
    }
}
