/*
 * Flips one summary's id in the view model's selection set: an id that is present is removed, and
 * one that is missing is added.
 */
package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.api.MailSummary
import kotlinx.coroutines.flow.update

internal class ToggleSelectionAction(private val viewModel: MailViewModel, private val summary:MailSummary): () -> Unit {
    override fun invoke() {
            val id = summary.id
            // update applies the flip to the latest state, so repeated taps alternate between
            // selected and deselected.
            viewModel.mutable.update { current ->
                current.copy(
                    selection =
                        if (id in current.selection)
                            current.selection - id
                        else
                            current.selection + id)
            } }
}
