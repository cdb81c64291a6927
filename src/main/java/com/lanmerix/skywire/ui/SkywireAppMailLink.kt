package com.lanmerix.skywire.ui

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.lanmerix.skywire.core.DeepLinks
import com.lanmerix.skywire.ui.dex.DexArgsLambda0

/** Sends a pending mail deep link to the mail route unless it is already shown. */
internal fun skywireAppMailLink(
    currentRoute: String?,
    controller: NavHostController,
    mailLink: MutableState<DeepLinks.MailLink?>,
) {
    // mailLink is not cleared here, so every call repeats this check; it is skipped while mail is
    // already current.
    if (mailLink.value != null && currentRoute != "mail") {
        controller.navigate("mail", DexArgsLambda0(19) as NavOptionsBuilder.() -> Unit)
    }
}
