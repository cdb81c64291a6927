/*
 * Fills the search screen's lazy list with a contacts block from list, then groups and channels
 * split out of list1 by their isChannel flag, then a messages header that is emitted on every
 * call. Below that header, messagesState decides the rows. A null value gives a searching
 * placeholder. An empty result, when contacts and list1 are also empty, gives noMessagesContent.
 * Any other value renders each message through a FinderScreensKtExternalSyntheticLambda16 built
 * with the query. messagesState is read inside invoke, so the rows reflect whatever value it holds
 * when the content is built.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.SearchResult

class FinderScreensKtExternalSyntheticLambda12(
    private val list: ArrayList<SearchResult>,
    private val list1: ArrayList<GroupInfo>,
    private val repository: ChatRepository,
    private val model: ChatViewModel,
    private val state: State<*>,
    private val messagesState: MutableState<List<SearchResult>?>,
    private val query: String,
) : (LazyListIntervalContent) -> Unit {

    override fun invoke(content: LazyListIntervalContent) {
        if (list.isNotEmpty()) {
            searchScreenHeader(content, R.string.chat_contacts)
            // The contacts rows get the shared state and model, so the row builder can react to
            // both.
            content.items(
                count = list.size,
                key = SearchScreenKey2(
                    ChatHomeLambda17(7),
                    list,
                ),
                contentType = SearchScreenContentType3(list),
                itemContent = SearchScreenItemContent4(
                    list,
                    repository,
                    model,
                    state,
                ),
            )
        }
        // Groups first, then channels, each under its own header.
        for (isChannel in listOf(false, true)) {
            // list1 is filtered once per pass, so each group entry lands under exactly one of the
            // two headers according to its isChannel flag.
            val list2 = list1.filter { it.isChannel == isChannel }
            if (list2.isNotEmpty()) {
                searchScreenHeader(
                    context = content,
                    textId = (if (isChannel) R.string.chat_channels else R.string.chat_groups),
                )
                // Both passes use the key seed ChatHomeLambda17(8), and isChannel is handed to the
                // row builder so one builder serves groups and channels alike.
                content.items(
                    count = list2.size,
                    key = SearchScreenKey6(
                        ChatHomeLambda17(8),
                        list2,
                    ),
                    contentType = SearchScreenContentType7(list2),
                    itemContent = SearchScreenItemContent8(
                        list2,
                        repository,
                        isChannel,
                        model,
                    ),
                )
            }
        }
        searchScreenHeader(content, R.string.chat_messages_header)
        // A null value means the message search is still running.
        val value: List<SearchResult>? = messagesState.value
        if (value == null) {
            content.item(
                key = "searching",
                content = searchingContent,
            )
        } else if (value.isEmpty() && list.isEmpty() && list1.isEmpty()) {
            // The test uses the whole list1, not the filtered lists. With zero messages but one
            // contact found, control reaches the else branch, which emits zero rows under the
            // messages header.
            content.item(
                key = "none",
                content = noMessagesContent,
            )
        } else {
            // A new row renderer is created for each index, capturing this same value list, so
            // index lookups stay within count.
            content.items(
                count = value.size,
                key = ChatHomeLambda17(9),
                itemContent = { index ->
                    FinderScreensKtExternalSyntheticLambda16(value, repository, model, query)
                        .run { invoke(index) }
                },
            )
        }
    }
}
