package com.lanmerix.skywire.chat

/**
 * Group message job.
 *
 * @property repository group domain owner.
 * @property gid group address.
 * @property msg message to deliver.
 * @property wire group wire payload.
 */
class SendGroup(
	private val repository: ChatRepository,
	private val gid: String,
	private val msg: ChatMessage,
	private val wire: String,
) {
	/** Delivers the message to the group. */
	suspend fun run() = deliverGroup(repository, gid, msg.key, wire)
}
