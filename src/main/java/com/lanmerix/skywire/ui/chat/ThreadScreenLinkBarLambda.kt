package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.Composable

import com.lanmerix.skywire.chat.LinkState

/** Shows the [LinkBar] again with the values it was first composed with. */
internal class ThreadScreenLinkBarLambda(
    private val model: ChatViewModel,
    private val host: String,
    private val join: String,
    private val link: LinkState,
    private val cam: Int
) {
    /**
     * The fields are fixed at construction, so new host, link or camera values need a new
     * instance.
     */
    @Composable
    operator fun invoke() {
            LinkBar(model, host, join, link, cam)
    }
}
