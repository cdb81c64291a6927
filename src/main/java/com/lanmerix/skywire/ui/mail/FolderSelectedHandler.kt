package com.lanmerix.skywire.ui.mail

import kotlinx.coroutines.flow.update

internal class FolderSelectedHandler(private val receiver: MailViewModel) : (String) -> Unit {
    override fun invoke(name: String) {
        // Switching folders clears the current selection and restarts polling.
        receiver.mutable.update { it.copy(folder = name, selection = emptySet()) }
        // Runs after the update so polling sees the new folder.
        receiver.refresh()
    }
}
