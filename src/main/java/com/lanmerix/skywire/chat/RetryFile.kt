package com.lanmerix.skywire.chat

import java.io.File

/**
 * Re-uploads an outgoing attachment from its local source.
 *
 * @property repository file domain owner.
 * @property key recipient public key.
 * @property msgKey stable message id.
 * @property local source retained in app storage.
 * @property file file metadata.
 * @property mime original content type.
 */
class RetryFile(
	private val repository: ChatRepository,
	private val key: String,
	private val msgKey: String,
	private val local: File,
	private val file: ChatFile,
	private val mime: String,
) {
	/** Runs an upload attempt. */
	suspend fun run() = upload(
		repo = repository,
		recipient = key,
		tempId = msgKey,
		file = local,
		name = file.name,
		mime = mime,
		kind = 0,
	)
}
