package com.lanmerix.skywire.chat

import kotlin.jvm.internal.Ref

/**
 * Direct message delivery job.
 *
 * @property repository service gateway and status owner.
 * @property pk recipient public key.
 * @property msg message to deliver.
 * @property wire wire payload.
 * @property net selected transport, read when the job runs.
 */
class SendDm(
	private val repository: ChatRepository,
	private val pk: String,
	private val msg: ChatMessage,
	private val wire: String,
	private val net: Ref.ObjectRef<String>,
) {
	/** Delivers through the selected network. */
	suspend fun run() = deliverDm(repository, pk, msg.key, wire, net.element)
}
