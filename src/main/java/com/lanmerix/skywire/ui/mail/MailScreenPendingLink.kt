/*
 * Asks the view model to handle a deep link only when one is pending.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.core.DeepLinks

internal fun checkPendingMailLink(model: MailViewModel, pending: MutableState<DeepLinks.MailLink?>) {
    if (pending.value != null) {
        model.onPendingLink()
    }
}
