/*
 * Click action that opens the bound summary in the folder of the state captured when this action
 * was built.
 */
package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.api.MailSummary

internal class OpenMailAction(private val viewModel: MailViewModel, private val state: MailUiState, private val summary:MailSummary) : () -> Unit {
    override fun invoke() {
        viewModel.open(state.folder, summary)
    }
}
