/*
 * Selects every loaded message; does nothing while the message list is null.
 */
package com.lanmerix.skywire.ui.mail

import kotlinx.coroutines.flow.update

internal fun onSelectAll(model: MailViewModel) {
    val messages = model.mutable.value.messages ?: return
    val ids = messages.map { it.id }
    model.mutable.update { it.copy(selection = ids.toSet()) }
}
