/*
 * One callback class serves six click actions. Each constructor packs its arguments into the same
 * five generic slots plus a fixed classId, and invoke casts the slots back according to classId. A
 * slot's type therefore depends on which constructor built the object: subject is a chat key in
 * cases 0, 1, 4 and 5, a Resolved in 3 and a CoroutineScope in 2. If a constructor's mapping
 * changes, the matching branch's casts must change too, or the click fails with a cast error.
 */
package com.lanmerix.skywire.ui.chat

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.sendDm
import com.lanmerix.skywire.chat.sendGroup
import com.lanmerix.skywire.chat.PeerLookup
import com.lanmerix.skywire.chat.ReplyRef
import com.lanmerix.skywire.chat.Resolved
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlin.Pair

/** Click callbacks of the chat screens; [classId] selects which one and how the captures are read. */
@Suppress("UNCHECKED_CAST")
class ComposerLambda1 private constructor(
    private val classId: Int,
    private val primary: Any?,
    private val subject: Any?,
    private val target: Any?,
    private val state: MutableState<*>,
    private val extra: Any?,
) : Function0<Unit> {

    /**
     * classId 5: the context goes in extra and is used only to read the confirmation text.
     */
    constructor(
        context: Context,
        repository: ChatRepository,
        chatKey: String,
        model: ChatViewModel,
        state: MutableState<*>,
    ) : this(5, repository, chatKey, model, state, context)

    /**
     * classId 3: lookup may be null, and then the contact is saved without a name or avatar.
     */
    constructor(
        repository: ChatRepository,
        resolved: Resolved,
        lookup: PeerLookup?,
        model: ChatViewModel,
        state: MutableState<*>,
    ) : this(3, repository, resolved, model, state, lookup)

    constructor(
        repository: ChatRepository,
        chatKey: String,
        model: ChatViewModel,
        state: MutableState<*>,
        replies: State<*>,
    ) : this(0, repository, chatKey, model, state, replies)

    /**
     * classId 4: the picture state goes in target and the name map in extra, the reverse of the
     * parameter order.
     */
    constructor(
        chatKey: String,
        repository: ChatRepository,
        names: State<*>,
        state: MutableState<*>,
        picture: MutableState<*>,
    ) : this(4, repository, chatKey, picture, state, names)

    /**
     * classId 2: the repository goes in primary, the scope in subject, the context in target and
     * the status state in extra.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        context: Context,
        repository: ChatRepository,
        status: MutableState<*>,
    ) : this(2, repository, scope, context, state, status)

    /**
     * classId 1: here primary holds the scope, not a repository.
     */
    constructor(
        scope: CoroutineScope,
        model: ChatViewModel,
        chatKey: String,
        context: Context,
        state: MutableState<*>,
    ) : this(1, scope, chatKey, model, state, context)

    override fun invoke() {
        when (classId) {
            0 -> {
                val key = subject as String
                // Blank input sends nothing, but the field, draft and reply below are still
                // cleared.
                val text = (state.value as String).trim()
                val rep = (extra as State<Map<String, ReplyRef>>).value[key]
                if (text.isNotEmpty()) {
                    // The key "saved" is only appended locally with status "sent", group keys go
                    // through sendGroup, and every other key goes through sendDm. markRead follows
                    // each send.
                    if (key == "saved") {
                        (primary as ChatRepository).appendMessage("saved", ChatMessage(text = text, reply = rep, status = "sent"))
                    } else if (ChatRepository.isGroupKey(key)) {
                        (primary as ChatRepository).sendGroup(key, text, rep, false, "")
                    } else {
                        (primary as ChatRepository).sendDm(key, text, rep, false, "", true)
                    }
                    (primary as ChatRepository).markRead(key)
                }
                (state as MutableState<String>).value = ""
                (target as ChatViewModel).drafts.remove(key)
                (target as ChatViewModel).setReply(null, key)
                return
            }
            1 -> {
                val context = extra as Context
                val shared = subject as String
                val vm = target as ChatViewModel
                (primary as CoroutineScope).launch { InviteLinkCopier(vm.repo, shared, context)() }
                return
            }
            2 -> {
                // Acts as a toggle: a tap while a player exists releases and clears it, and a tap
                // with no player starts playRingback in the scope.
                val player = state as MutableState<MediaPlayer?>
                val value = player.value
                if (value != null) {
                    value.release()
                    player.value = null
                } else {
                    (subject as CoroutineScope).launch {
                        playRingback(target as Context, primary as ChatRepository, player, extra as MutableState<String?>)
                    }
                }
                return
            }
            3 -> {
                val repo = primary as ChatRepository
                val resolved = subject as Resolved
                val vm = target as ChatViewModel
                val info = extra as PeerLookup?
                if ((state.value as Boolean) && !repo.isContact(resolved.pk)) {
                    repo.addContact(resolved.pk, info?.name, info?.avatar)
                    repo.note(R.string.chat_saved_to_contacts, false)
                }
                repo.ensureRecipient(resolved.pk)
                vm.openThread(resolved.pk)
                return
            }
            4 -> {
                val keyArg = subject as String
                val repoArg = primary as ChatRepository
                val nameState = extra as State<Map<String, String>>
                val picState = target as MutableState<ByteArray?>
                // The old name is read before setName so the message can tell clearing an existing
                // name apart from saving with nothing entered.
                val current = nameState.value[keyArg].orEmpty()
                val typed = state.value as String
                repoArg.setName(keyArg, typed, true)
                val pic = picState.value
                // The picture is written and the state reset only when one was chosen.
                if (pic != null) {
                    repoArg.store.setAvatar(keyArg, pic)
                    picState.value = null
                }
                // Checked in order: typed "Ann" with a picture gives chat_saved_as_with_picture,
                // and a blank entry with no picture gives chat_name_cleared if a name existed,
                // else chat_enter_name_first. setName gets the raw text, while the message gets it
                // trimmed.
                repoArg.note(
                    when {
                        typed.isNotBlank() && pic != null -> R.string.chat_saved_as_with_picture
                        typed.isBlank() && pic != null -> R.string.chat_picture_saved
                        typed.isNotBlank() -> R.string.chat_saved_as
                        current.isNotEmpty() -> R.string.chat_name_cleared
                        else -> R.string.chat_enter_name_first
                    },
                    false,
                    typed.trim(),
                )
                return
            }
            else -> {
                (state as MutableState<Any?>).value = Pair(
                    (extra as Context).getString(R.string.chat_confirm_delete_chat),
                    ThreadScreenRepoAction(primary as ChatRepository, subject as String, target as ChatViewModel, 3),
                )
                return
            }
        }
    }
}
