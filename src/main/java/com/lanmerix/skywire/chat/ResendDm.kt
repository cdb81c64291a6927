package com.lanmerix.skywire.chat

/**
 * Resends a direct message over the given network.
 *
 * @property repository direct-message domain owner.
 * @property key recipient public key.
 * @property msgKey stable message id.
 * @property wire original wire payload.
 * @property net transport to deliver over.
 */
class ResendDm(
	private val repository: ChatRepository,
	private val key: String,
	private val msgKey: String,
	private val wire: String,
	private val net: String,
) {
	/** Delivers through the given network. */
	suspend fun run() = deliverDm(repository, key, msgKey, wire, net)
}
