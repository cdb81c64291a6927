package com.lanmerix.skywire.chat

/**
 * Resends a group message.
 *
 * @property repository group domain owner.
 * @property key group address.
 * @property msgKey stable message id.
 * @property wire original wire payload.
 */
class ResendGroup(
	private val repository: ChatRepository,
	private val key: String,
	private val msgKey: String,
	private val wire: String,
) {
	/** Delivers the message to the group. */
	suspend fun run() = deliverGroup(repository, key, msgKey, wire)
}
