/*
 * Captures eight card values and, when invoked during composition, forwards them in declaration
 * order to ResultCard, with the byte array going to avatarBytes.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.Composable

class FinderScreensKtExternalSyntheticLambda17(
    private val title: String,
    private val subtitle: String,
    private val body: String,
    private val isGroup: Boolean,
    private val isChannel: Boolean,
    private val isSaved: Boolean,
    private val isSelected: Boolean,
    private val avatar: ByteArray,
) {

    @Composable
    operator fun invoke() {
        ResultCard(
            avatar = title,
            title = subtitle,
            subtitle = body,
            loading = isGroup,
            highlighted = isChannel,
            option = isSaved,
            emphasize = isSelected,
            avatarBytes = avatar,
        )
    }
}
