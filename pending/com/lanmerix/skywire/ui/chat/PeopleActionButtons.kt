/*
 * Lays out the actions for one peer key inside a FlowRow: Save, an enable toggle, Done, Block, and
 * then Unfriend or Keep depending on isSaved. Click handlers are wrapped in remember, so
 * recompositions reuse the same callback until one of its keys changes. The shared enabledState
 * drives both the toggle's enabled flag and its label.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.PeerLookup
import kotlinx.coroutines.CoroutineScope

/** Row of action buttons shown for a peer key inside a flow row. */
@Composable
internal fun FlowRowScope.PeopleActionButtons(
    keyState: State<String>,
    chatKey: String,
    repository: ChatRepository,
    nameState: State<PeerLookup?>,
    scope: CoroutineScope,
    onDone: () -> Unit,
    isSaved: Boolean,
    peerState: State<ByteArray?>,
    enabledState: MutableState<Boolean>,
) {
    // Rebuilt only when keyState, chatKey, repository or nameState change; otherwise Save keeps
    // the same callback instance across recompositions.
    val saveAction =
        remember(keyState, chatKey, repository, nameState) { SavePeerAction(chatKey, repository, keyState, nameState, peerState) }
    Button(
        saveAction,
        content = { Text("Save") },
    )
    // Reading through the delegate subscribes this composable to enabledState, so flipping it
    // recomposes the toggle.
    val enabled by enabledState
    val toggleAction =
        remember(repository, scope, chatKey, nameState) {
            ToggleChatEnabledAction(repository, scope, enabledState, chatKey, nameState, peerState)
        }
    // Clickable only while enabledState is false; once it becomes true the button turns inactive.
    OutlinedButton(
        toggleAction,
        enabled = (!enabled),
        content = { ToggleLabel(enabledState) },
    )
    OutlinedButton(
        onDone,
        content = { Text("Done") },
    )
    val blockAction =
        remember(repository, chatKey) {
            { repository.blockPeer(chatKey) }
        }
    OutlinedButton(
        blockAction,
        content = { Text("Block") },
    )
    // The remembered lambda lives inside the branch, so switching isSaved drops one handler and
    // creates the other.
    if (isSaved) {
        val unfriendAction =
            remember(repository, chatKey) { { repository.unfriend(chatKey) } }
        TextButton(
            unfriendAction,
            content = { Text("Unfriend") },
        )
    } else {
        val keepUnsavedAction =
            remember(repository, chatKey) { { repository.keepUnsaved(chatKey) } }
        TextButton(
            keepUnsavedAction,
            content = { Text("Keep") },
        )
    }
}
