/*
 * Builds the thread screen's overflow menu from one of three entry sets: notes mode, a group or
 * channel, or a direct chat. All inputs come through the constructor, and invoke reads the
 * observed states (call availability, pairing, privacy) to decide which entries appear. Entries
 * either call the repository or view model directly, or write into shared MutableState holders
 * (confirmation, QR, network) that the screen reads. Destructive actions are stored as
 * ThreadScreenConfirm lambdas, which run only if the holder's reader invokes them. Several of
 * these actions end by returning to ChatHomeActivity and finishing the current activity.
 */
package com.lanmerix.skywire.ui.chat

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import androidx.compose.material.icons.rounded.Block
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.DeleteForever
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material.icons.rounded.LinkOff
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.NotificationsOff
import androidx.compose.material.icons.rounded.PushPin
import androidx.compose.material.icons.rounded.QrCode2
import androidx.compose.material.icons.rounded.Route
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.PairUi
import com.lanmerix.skywire.chat.PrivacyState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Entries of the thread screen's overflow menu for notes, groups/channels and direct chats. */
internal class ThreadScreenMenuContent(
    private val isNotesMode: Boolean,
    private val context: Context,
    private val repository: ChatRepository,
    private val isGroup: Boolean,
    private val groupInfo: GroupInfo?,
    private val isPinned: Boolean,
    private val chatId: String,
    private val isMuted: Boolean,
    private val viewModel: ChatViewModel,
    private val scope: CoroutineScope,
    private val groupKey: String,
    private val isPaired: Boolean,
    private val confirmState: MutableState<ThreadScreenConfirm?>,
    private val menuState: MutableState<Boolean>,
    private val qrState: MutableState<ThreadScreenQr?>,
    private val callAvailable: State<Boolean>,
    private val pairState: State<PairUi>,
    private val networkState: MutableState<Boolean>,
    private val privacyState: State<PrivacyState?>,
) {

    /**
     * Because this is an operator, the caller renders the menu as menuContent(columnScope). It
     * reads callAvailable, pairState and privacyState during composition, so the entry list is
     * rebuilt whenever any of them changes.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // The body runs with the caller's column as receiver, so every entry and divider is
        // emitted into that column in the order written.
        with(columnScope) {
            // The three branches exclude each other, and notes mode wins even if isGroup is also
            // true.
            if (isNotesMode) {
                // The final true argument is passed only to the three clearing or deleting
                // entries: this one, group or channel delete, and chat delete.
                item(com.lanmerix.skywire.R.string.chat_clear_notes, menuState, Icons.Rounded.DeleteForever, {
                    // Nothing is deleted here. The lambda is only stored in confirmState and runs
                    // if whoever shows the confirmation invokes it.
                    confirmState.value = ThreadScreenConfirm(context.getString(com.lanmerix.skywire.R.string.chat_clear_notes), null, context.getString(com.lanmerix.skywire.R.string.chat_delete_action)) {
                        // Note entries are read when the deletion runs, not when the menu opens.
                        // If reading them throws, the list is empty and nothing is deleted.
                        val all = runCatching { StorageRepository.getInstance(context).getNotesEntries() }
                            .getOrDefault(emptyList<StorageRepository.NoteEntry>())
                        // Each note file is removed by its uniqueName, one call per entry.
                        all.forEach { repository.deleteNoteFile(it.uniqueName) }
                    }
                }, true)()
            } else if (isGroup) {
                // When groupInfo is null, the chat is treated as a group, not a channel.
                val isChannel = groupInfo?.isChannel() == true
                // The label reflects the state when the menu was composed, and the action toggles
                // it. For example, isPinned = true shows chat_unpin, and togglePin then unpins.
                item(if (isPinned) com.lanmerix.skywire.R.string.chat_unpin else com.lanmerix.skywire.R.string.chat_pin, menuState, Icons.Rounded.PushPin, { repository.togglePin(chatId) }, false)()
                // The icon shows the state the chat will reach. A muted chat shows Notifications,
                // because the action unmutes it.
                item(if (isMuted) com.lanmerix.skywire.R.string.chat_unmute else com.lanmerix.skywire.R.string.chat_mute, menuState, if (isMuted) Icons.Rounded.Notifications else Icons.Rounded.NotificationsOff, { repository.toggleMute(chatId) }, false)()
                item(com.lanmerix.skywire.R.string.chat_settings, menuState, Icons.Rounded.Settings, {
                    viewModel.openGroupSettings(chatId)
                }, false)()
                // The link is fetched inside a coroutine launched in scope, so the click handler
                // returns before the lookup finishes.
                item(com.lanmerix.skywire.R.string.chat_invite_link, menuState, Icons.Rounded.Link, {
                    scope.launch {
                        val link = repository.getInviteLink(chatId)
                        // A null link shows the no-code toast. A non-null link is copied to the
                        // clipboard as plain text labelled "invite", and then the copied toast is
                        // shown.
                        if (link != null) {
                            val clip = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clip.setPrimaryClip(ClipData.newPlainText("invite", link))
                            Toast.makeText(
                                context,
                                context.getString(com.lanmerix.skywire.R.string.chat_invite_copied),
                                Toast.LENGTH_LONG,
                            ).show()
                        } else {
                            Toast.makeText(context, context.getString(com.lanmerix.skywire.R.string.chat_invite_no_code), Toast.LENGTH_LONG).show()
                        }
                    }
                }, false)()
                // The QR entry is offered only when groupInfo is non-null.
                groupInfo?.let { g ->
                    item(com.lanmerix.skywire.R.string.chat_qr_code, menuState, Icons.Rounded.QrCode2, {
                        // A blank type counts as "public". A "pin" group encodes its groupPin,
                        // falling back to groupKey when the pin is blank. For example, type "pin"
                        // with groupPin "" uses groupKey.
                        val gt = g.type.ifBlank { "public" }
                        val key = if (gt == "pin") g.groupPin.ifBlank { groupKey } else groupKey
                        qrState.value = ThreadScreenQr(repository.buildInviteCode(key, gt, isChannel))
                    }, false)()
                }
                // The divider sets off the leave and delete entries from the ones above.
                HorizontalDivider()
                // Channels are left at once, with no confirmation. For groups, whether to confirm
                // depends on who else is still in the roster.
                item(if (isChannel) com.lanmerix.skywire.R.string.chat_leave_channel else com.lanmerix.skywire.R.string.chat_leave_group, menuState, Icons.AutoMirrored.Rounded.Logout, {
                    if (isChannel) {
                        repository.leaveChannel(chatId)
                        val activity = context as? Activity
                        val intent = android.content.Intent(context, ChatHomeActivity::class.java).apply {
                            // NEW_TASK lets startActivity work when context is not an Activity.
                            // CLEAR_TOP removes the activities above an existing ChatHomeActivity
                            // in its task.
                            flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                        }
                        context.startActivity(intent)
                        // finish runs only when context is an Activity. Otherwise the new intent
                        // alone navigates away.
                        activity?.finish()
                    } else {
                        val activity = context as? Activity
                        val roster = viewModel.getRosterEntries(chatId)
                        // Remaining members exclude self, anyone with status "left", and entries
                        // keyed "(removed)". For example, a roster of self plus one member marked
                        // "left" gives an empty list.
                        val remaining = roster.filter { !it.isSelf && it.status != "left" && it.key != "(removed)" }
                        // With nobody else left, leaveAsLastMember runs immediately, without a
                        // confirmation dialog.
                        if (remaining.isEmpty()) {
                            repository.leaveAsLastMember(chatId)
                            val intent = android.content.Intent(context, ChatHomeActivity::class.java).apply {
                                flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                            }
                            context.startActivity(intent)
                            activity?.finish()
                        } else {
                            // With other members present, leaving goes through a confirmation that
                            // uses the reserve prompt and action strings.
                            confirmState.value = ThreadScreenConfirm(context.getString(com.lanmerix.skywire.R.string.chat_reserve_prompt), null, context.getString(com.lanmerix.skywire.R.string.chat_reserve_action)) {
                                repository.leaveGroup(chatId)
                                val intent = android.content.Intent(context, ChatHomeActivity::class.java).apply {
                                    flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                                }
                                context.startActivity(intent)
                                activity?.finish()
                            }
                        }
                    }
                }, false)()
                // The dialog variant is chosen at click time: one fixed dialog for channels, and
                // for groups a choice based on isLastMember.
                item(if (isChannel) com.lanmerix.skywire.R.string.chat_delete_channel else com.lanmerix.skywire.R.string.chat_delete_group, menuState, Icons.Rounded.DeleteForever, {
                    val activity = context as? Activity
                    if (isChannel) {
                        confirmState.value = ThreadScreenConfirm(context.getString(com.lanmerix.skywire.R.string.chat_delete_channel_title), context.getString(com.lanmerix.skywire.R.string.chat_delete_channel_text), context.getString(com.lanmerix.skywire.R.string.chat_delete_action)) {
                            repository.deleteChatAndData(chatId)
                            val intent = android.content.Intent(context, ChatHomeActivity::class.java).apply {
                                flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                            }
                            context.startActivity(intent)
                            activity?.finish()
                        }
                    } else {
                        // isLastMember is read once, when the entry is clicked. The dialog shown
                        // is fixed then, even if membership changes before confirming.
                        val last = repository.isLastMember(chatId)
                        confirmState.value = if (last) {
                            ThreadScreenConfirm(context.getString(com.lanmerix.skywire.R.string.chat_delete_group_last_title), context.getString(com.lanmerix.skywire.R.string.chat_delete_group_last_text), context.getString(com.lanmerix.skywire.R.string.chat_delete_action)) {
                                // The last member only deletes local chat data. No leaveGroup call
                                // is made.
                                repository.deleteChatAndData(chatId)
                                val intent = android.content.Intent(context, ChatHomeActivity::class.java).apply {
                                    flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                                }
                                context.startActivity(intent)
                                activity?.finish()
                            }
                        } else {
                            // This dialog reuses the reserve action label, and its confirm leaves
                            // the group before deleting the local data.
                            ThreadScreenConfirm(context.getString(com.lanmerix.skywire.R.string.chat_delete_group_title), context.getString(com.lanmerix.skywire.R.string.chat_delete_group_text), context.getString(com.lanmerix.skywire.R.string.chat_reserve_action)) {
                                repository.leaveGroup(chatId)
                                repository.deleteChatAndData(chatId)
                                val intent = android.content.Intent(context, ChatHomeActivity::class.java).apply {
                                    flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                                }
                                context.startActivity(intent)
                                activity?.finish()
                            }
                        }
                    }
                }, true)()
            } else {
                // The call entry appears only while callAvailable is true.
                if (callAvailable.value) {
                    item(com.lanmerix.skywire.R.string.chat_call, menuState, Icons.Rounded.Call, { repository.startCall(chatId) }, false)()
                }
                item(if (isPinned) com.lanmerix.skywire.R.string.chat_unpin else com.lanmerix.skywire.R.string.chat_pin, menuState, Icons.Rounded.PushPin, { repository.togglePin(chatId) }, false)()
                item(if (isMuted) com.lanmerix.skywire.R.string.chat_unmute else com.lanmerix.skywire.R.string.chat_mute, menuState, if (isMuted) Icons.Rounded.Notifications else Icons.Rounded.NotificationsOff, { repository.toggleMute(chatId) }, false)()
                // The pair entry appears only when pairing is available. Its label and icon follow
                // isPaired as passed in, not pairState.
                if (pairState.value.available) {
                    item(
                        if (isPaired) com.lanmerix.skywire.R.string.chat_unpair else com.lanmerix.skywire.R.string.chat_pair,
                        menuState,
                        if (isPaired) Icons.Rounded.LinkOff else Icons.Rounded.Link,
                        {
                            // Unpairing requires confirmation. Starting a key exchange runs
                            // immediately.
                            if (isPaired) {
                                confirmState.value = ThreadScreenConfirm(context.getString(com.lanmerix.skywire.R.string.chat_unpair_title), context.getString(com.lanmerix.skywire.R.string.chat_unpair_text), context.getString(com.lanmerix.skywire.R.string.chat_unpair_action)) {
                                    repository.unpair(chatId)
                                }
                            } else {
                                repository.initKeyExchange(chatId)
                            }
                        },
                        false,
                    )()
                }
                // This only sets networkState to true. Whatever reads that state is responsible
                // for showing the network view.
                item(com.lanmerix.skywire.R.string.chat_network, menuState, Icons.Rounded.Route, { networkState.value = true }, false)()
                item(com.lanmerix.skywire.R.string.chat_qr_code, menuState, Icons.Rounded.QrCode2, {
                    // Direct chats put the raw chatId into the QR, whereas groups put in a code
                    // built by buildInviteCode.
                    qrState.value = ThreadScreenQr(chatId)
                }, false)()
                item(com.lanmerix.skywire.R.string.chat_settings, menuState, Icons.Rounded.Settings, {
                    viewModel.openChatSettings(chatId)
                }, false)()
                // The block entry is hidden until privacy state is loaded. A contact counts as
                // blocked when chatId is in p.blocked.
                privacyState.value?.let { p ->
                    val isBlocked = chatId in p.blocked
                    item(if (isBlocked) com.lanmerix.skywire.R.string.chat_unblock else com.lanmerix.skywire.R.string.chat_block, menuState, Icons.Rounded.Block, {
                        if (isBlocked) repository.unblockContact(chatId) else repository.blockContact(chatId)
                    }, false)()
                }
                // The divider sets off chat deletion from the entries above.
                HorizontalDivider()
                item(com.lanmerix.skywire.R.string.chat_delete_chat, menuState, Icons.Rounded.DeleteForever, {
                    // The remote key stored under "chat_" plus chatId becomes the lookup channel.
                    // Without one, chatId is used.
                    val pubKey = GuardianStore.getInstance().getRemoteKey("chat_$chatId")
                    val channel = pubKey ?: chatId
                    val localNames = StorageRepository.getInstance(context).getKeyNames()
                    val remoteNames = repository.getRemoteKeyNames(channel)
                    // In Map plus, the right side wins on shared keys, so a local name overrides a
                    // remote one for the same key.
                    val keyNames = remoteNames + localNames
                    // Local names are checked first, by chatId, then channel, then the first 8
                    // characters of channel. After that, an 8-character chatId takes the first
                    // merged key that starts with it, and a 66-character chatId needs an exact
                    // merged key. For example, "ab12cd34" with no local match picks the first
                    // merged key beginning with "ab12cd34".
                    val keyName: String? = when {
                        localNames.containsKey(chatId) -> localNames[chatId]
                        localNames.containsKey(channel) -> localNames[channel]
                        localNames.containsKey(channel.take(8)) -> localNames[channel.take(8)]
                        chatId.length == 8 -> keyNames.entries.firstOrNull { it.key.startsWith(chatId) }?.value
                        chatId.length == 66 -> keyNames[chatId]
                        else -> null
                    }
                    // When no name resolves, the dialog title uses the unlabeled-contact string.
                    val title = keyName ?: context.getString(com.lanmerix.skywire.R.string.chat_unlabeled_contact)
                    // The resolved title is passed as a format argument to chat_delete_chat_title.
                    // Deletion and navigation happen only if the stored lambda is invoked.
                    confirmState.value = ThreadScreenConfirm(context.getString(com.lanmerix.skywire.R.string.chat_delete_chat_title, title), context.getString(com.lanmerix.skywire.R.string.chat_delete_chat_text), context.getString(com.lanmerix.skywire.R.string.chat_delete_action)) {
                        repository.deleteChatAndData(chatId)
                        val intent = android.content.Intent(context, ChatHomeActivity::class.java).apply {
                            flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                        }
                        context.startActivity(intent)
                        (context as? Activity)?.finish()
                    }
                }, true)()
            }
        }
    }
}
