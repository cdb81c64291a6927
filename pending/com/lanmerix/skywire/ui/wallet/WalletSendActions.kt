/*
 * Shows one dialog control picked by an integer id, and every control shares a single mutable
 * string state. Ids 0, 1 and 3, and any id not matched, show a text button that passes that state
 * to its own dismiss handler. Id 2 shows a one-line text field bound to the state.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class WalletSendActions(
    private val state: androidx.compose.runtime.MutableState<String>,
    private val classId: Int,
) {

    @Composable
    fun invoke() {
        // Any id outside 0 to 3, negative ones included, falls through to the screen-dialog
        // button.
        when (classId) {
            0 -> TextButton(onClick = { dismissSendDialog(state) }) {
                walletSendDismissLabel()
            }
            1 -> TextButton(onClick = { dismissManageDialog(state) }) {
                walletManageLabel()
            }
            // Each keystroke writes straight into the same state object that the button handlers
            // receive, so no copy of the text is kept here.
            2 -> OutlinedTextField(
                value = state.value,
                onValueChange = { state.value = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )
            3 -> TextButton(onClick = { dismissNodeInfoDialog(state) }) {
                walletNodeInfoLabel()
            }
            else -> TextButton(onClick = { dismissScreenDialog(state) }) {
                walletScreenLabel()
            }
        }
    }
}
