/*
 * Renders one folder list entry: takes the message at index, builds its open and selection-toggle
 * actions, and hands MailRow the Sent-folder, selection-mode and selected flags.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lanmerix.skywire.api.MailSummary

@Composable
internal fun FolderViewItem(
    items: List<MailSummary>,
    index: Int,
    state: MailUiState,
    viewModel: MailViewModel,
) {
    val message = items[index]
    // Remembered by key, so the same action is reused until one key changes.
    val onClick = remember(viewModel, state, message) { OpenMailAction(viewModel, state, message) }
    val onLongClick = remember(viewModel, message) { ToggleSelectionAction(viewModel, message) }
    MailRow(
        message,
        state.contacts,
        state.folder == "Sent",
        state.selection.isNotEmpty(),
        message.id in state.selection,
        onClick,
        onLongClick,
    )
}
