package com.lanmerix.skywire.ui.mail

import kotlinx.coroutines.flow.update

// Selects every listed message that isn't selected yet and deselects the rest.
internal fun onInvertSelection(model: MailViewModel) {
    val messages = model.mutable.value.messages ?: return
    val ids = messages.map { it.id }.toSet()
    // Example: ids {1,2,3} with {1} selected gives {2,3}.
    model.mutable.update { it.copy(selection = ids - it.selection) }
}
