/*
 * Builds the chat home list into a LazyListScope in a fixed order: the saved row, the pinned
 * section, pair invites, groups, channels, message requests, direct chats and the welcome card.
 * The constructor flags and the filter string decide which sections are emitted, and a list
 * section is added only when its filtered list is non-empty. The State objects are handed on to
 * the row composables, except pairState, whose invites are read here while the list is built. Item
 * keys carry a per-section prefix, so the same id can appear in two sections without a key clash.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.PairUi

internal class ChatHomeLambda3(
    private val paired: Boolean,
    private val pinnedVisible: Boolean,
    private val info: GroupInfo?,
    private val pinnedDirect: String?,
    private val filter: String,
    private val groups: List<GroupInfo>,
    private val channels: List<GroupInfo>,
    private val directs: List<String>,
    private val showWelcome: Boolean,
    private val model: ChatViewModel,
    private val savedState: State<*>,
    private val openState: State<*>,
    private val pinnedState: State<*>,
    private val unreadState: State<*>,
    private val pairState: State<PairUi>,
    private val tabState: State<*>,
    private val repository: ChatRepository,
    private val requestIds: Set<String>,
) : Function1<LazyListScope, Unit> {

    override fun invoke(
        content: LazyListScope
    ) {
        val pinnedGroup = info
        val pin = pinnedDirect
        if (paired) {
            content.item(key = "saved") { SavedRow(model, savedState) }
        }
        if (pinnedVisible) {
            section(content, R.string.chat_pinned)
            // A pinned group takes precedence over a pinned direct; when both are null, only the
            // pinned section header is emitted.
            if (pinnedGroup != null) {
                content.item(key = "pin-g") { GroupRow(model, pinnedGroup, savedState, openState) }
            } else if (pin != null) {
                content.item(key = "pin-d") {
                    DirectRow(model, pin, savedState, pinnedState, unreadState, pairState, openState, tabState)
                }
            }
        }
        // Invites are shown only when paired, and the key is "inv-" plus the invite itself, so
        // duplicate invites would produce duplicate keys.
        if (paired && pairState.value.invites.isNotEmpty()) {
            section(content, R.string.chat_pair_invites)
            val invites = pairState.value.invites
            content.items(invites, key = { "inv-$it" }) { invite -> PairInviteRow(invite, repository) }
        }
        // the pinned group already has its own row, so it is left out of the lists
        if (filter == "all" || filter == "groups") {
            // For example, groups [A, B] with A pinned leaves [B]. With no pinned group the
            // comparison is against null, so no group with a non-null id is removed.
            val groups2 = groups.filter { it.id != pinnedGroup?.id }
            if (groups2.isNotEmpty()) {
                section(content, R.string.chat_groups)
                content.items(groups2, key = { "g-${it.id}" }) { group ->
                    GroupRow(model, group, savedState, openState)
                }
            }
        }
        if (filter == "all" || filter == "channels") {
            val channels2 = channels.filter { it.id != pinnedGroup?.id }
            if (channels2.isNotEmpty()) {
                section(content, R.string.chat_channels)
                content.items(channels2, key = { "c-${it.id}" }) { channel ->
                    GroupRow(model, channel, savedState, openState)
                }
            }
        }
        // The request and chat sections depend only on paired and ignore the filter.
        if (paired) {
            // A direct id listed in requestIds goes only to requests, and directs keep their
            // original order.
            val requestList = directs.filter { it in requestIds }
            if (requestList.isNotEmpty()) {
                section(content, R.string.chat_requests)
                content.items(requestList, key = { "r-$it" }) { id ->
                    DirectRow(model, id, savedState, pinnedState, unreadState, pairState, openState, tabState)
                }
            }
            // For example, directs [a, b, c] with requestIds {b} and pin c gives requests [b] and
            // chats [a].
            val chatList = directs.filter { it !in requestIds && it != pin }
            if (chatList.isNotEmpty()) {
                section(content, R.string.chat_chats)
            }
            // When chatList is empty this call adds no items, so leaving it outside the emptiness
            // check has no visible effect.
            content.items(chatList, key = { "d-$it" }) { id ->
                DirectRow(model, id, savedState, pinnedState, unreadState, pairState, openState, tabState)
            }
        }
        if (showWelcome) {
            content.item(key = "welcome") { WelcomeCard() }
        }
    }
}
