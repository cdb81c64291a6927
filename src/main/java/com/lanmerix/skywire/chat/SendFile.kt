package com.lanmerix.skywire.chat

import java.io.File

/**
 * Uploads one outgoing file.
 *
 * @property repository file domain owner.
 * @property key recipient or group address.
 * @property msg placeholder message.
 * @property file staged source file.
 * @property name file name.
 * @property mime content type.
 * @property recorded recorded duration.
 */
class SendFile(
	private val repository: ChatRepository,
	private val key: String,
	private val msg: ChatMessage,
	private val file: File,
	private val name: String,
	private val mime: String,
	private val recorded: Int,
) {
	/** Runs one upload attempt. */
	suspend fun run() = upload(
		repo = repository,
		recipient = key,
		tempId = msg.key,
		file = file,
		name = name,
		mime = mime,
		kind = recorded,
	)
}
