/*
 * Handles picker results for the composer. The constructor chosen sets classId, and first and
 * second hold different types in each case. Case 0 launches sending of the picked URIs to the peer
 * and clears the reply. Case 1 shows a reading status, then replaces it with importArchive's
 * result.
 */
package com.lanmerix.skywire.ui.chat

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.importArchive

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ComposerLambda6 : (Any?) -> Any {
	private val classId: Int
	private val scope: CoroutineScope
	private val first: Any
	private val second: Any
	private val repository: ChatRepository

	/** Archive picker result: reads the chosen archive into the repository. */
	constructor(context: Context, scope: CoroutineScope, status: MutableState<String>, repository: ChatRepository) {
		classId = 1
		first = context
		this.scope = scope
		second = status
		this.repository = repository
	}

	/** Attachment picker result: sends the chosen files to [peer] and clears the reply. */
	constructor(scope: CoroutineScope, model: ChatViewModel, peer: String, repository: ChatRepository) {
		classId = 0
		this.scope = scope
		first = model
		second = peer
		this.repository = repository
	}

	@Suppress("UNCHECKED_CAST")
	public override operator fun invoke(arg: Any?): Any {
		when (classId) {
			0 -> {
				val model = first as ChatViewModel
				val peer = second as String
				val uris = arg as List<Uri>
				scope.launch { sendPickedUris(uris, repository, peer) }
				// Runs at once, without waiting for the launched send to finish.
				model.setReply(null, peer)
			}
			else -> {
				val context = first as Context
				val status = second as MutableState<String>
				// A null uri leaves the status unchanged and launches nothing.
				val uri = arg as Uri?
				if (uri != null) {
					status.value = context.getString(R.string.chat_import_reading)
					scope.launch { status.value = importArchive(repository, uri) }
				}
			}
		}
		// Both cases return Unit; the callback's result carries no data.
		return Unit
	}
}
