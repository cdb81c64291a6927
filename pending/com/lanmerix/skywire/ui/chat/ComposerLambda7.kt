/*
 * Runs one of three no-argument actions picked by classId. Cases 0 and 1 flip the boolean state
 * and then write it into the repository's chat store as enterToSend or linkPreviews. Any other id
 * starts a profile picture removal.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.LocalChatState
import com.lanmerix.skywire.chat.removeProfilePicture

class ComposerLambda7(
	private val repository: ChatRepository,
	private val state: MutableState<Boolean>,
	private val classId: Int,
) : Function0<Unit> {
	public override operator fun invoke() {
		when (classId) {
			0 -> {
				state.value = !state.value
				// The flip must come first, because ComposerLambda8 copies the state's current
				// value into the store.
				repository.store.update { ComposerLambda8(state, 2)(it) as LocalChatState }
			}
			1 -> {
				state.value = !state.value
				repository.store.update { ComposerLambda8(state, 3)(it) as LocalChatState }
			}
			else -> {
				// Marks the removal as busy until the callback clears it.
				state.value = true
				repository.removeProfilePicture(repository.profile.value?.name ?: "") { ComposerLambda8(state, 16)(it) }
			}
		}
	}
}
