package com.lanmerix.skywire.ui

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.lanmerix.skywire.core.DeepLinks

/** Sends a pending chat deep link to the chat route unless it is already shown. */
internal fun skywireAppChatLink(
    currentRoute: String?,
    controller: NavHostController,
    chatLink: MutableState<DeepLinks.ChatLink?>,
) {
    // Skipped while chat is already current, so repeated calls don't stack duplicate chat
    // destinations; chatLink is not cleared here.
    if (chatLink.value != null && currentRoute != "chat") {
        controller.navigate("chat", SkywireAppKtExternalSyntheticLambda5(controller, 8) as NavOptionsBuilder.() -> Unit)
    }
}
