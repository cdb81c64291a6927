/*
 * Passes the clear-selection action straight through to the view model.
 */
package com.lanmerix.skywire.ui.mail

internal fun onClearSelection(model: MailViewModel) {
    model.clearSelection()
}
