package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R

/**
 * Requests an incoming file from its sender.
 *
 * @property repository service gateway and note owner.
 * @property file incoming file metadata.
 */
class RequestFile(
	private val repository: ChatRepository,
	private val file: ChatFile,
) {
	/** Sends the request; failures become a visible note. */
	suspend fun run() {
		val result = runCatching {
			repository.api.requestFile(file.from, file.id, file.name)
		}
		// The requested note appears only on success; any exception from requestFile is reported
		// through fail instead.
		if (result.isSuccess)
			repository.note(R.string.chat_note_requested_file, false)
		result.onFailure { repository.fail(R.string.chat_note_request_failed, it) }
	}
}
