/*
 * Builds one-argument callbacks whose behaviour is picked by classId, all working on one shared
 * state. Some build a camera preview or register dispose hooks. Others copy a setting into
 * LocalChatState, store the argument (sometimes truncated) or toggle a selection.
 */
package com.lanmerix.skywire.ui.chat

import android.content.Context

import androidx.camera.view.PreviewView
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.LocalChatState

class ComposerLambda8(state: MutableState<*>, private val classId: Int) : (Any?) -> Any {
	@Suppress("UNCHECKED_CAST")
	private val state = state as MutableState<Any?>

	@Suppress("UNCHECKED_CAST")
	public override operator fun invoke(arg: Any?): Any =
		when (classId) {
			0 -> {
				val view = PreviewView(arg as Context)
				view.scaleType = PreviewView.ScaleType.FILL_CENTER
				state.value = view
				view
			}
			// Returns the DisposableEffectResult, so the held value becomes null when the effect
			// is disposed.
			1 -> (arg as DisposableEffectScope).onDispose { state.value = null }
			2 -> (arg as LocalChatState).copy(enterToSend = state.value as Boolean)
			3 -> (arg as LocalChatState).copy(linkPreviews = state.value as Boolean)
			4, 5, 7, 13, 14 -> {
				state.value = arg as String
				Unit
			}
			6, 10, 11 -> {
				state.value = arg as Boolean
				Unit
			}
			8, 9 -> {
				// Keeps at most 64 characters: a 70-character name keeps its first 64.
				state.value = (arg as String).take(64)
				Unit
			}
			12 -> (arg as DisposableEffectScope).onDispose { state.value = null }
			15, 18, 19 -> {
				state.value = (arg as String).take(40)
				Unit
			}
			16 -> {
				state.value = false
				Unit
			}
			17 -> {
				state.value = arg as ByteArray
				Unit
			}
			else -> {
				// Toggles the message's key in the selection set.
				val message = arg as ChatMessage
				// Any unlisted classId lands here, so the state must already hold a Set of message
				// keys.
				val selected = state.value as Set<Any?>
				val key = message.key
				state.value = if (key in selected) selected - key else selected + key
				Unit
			}
		}
}
