/*
 * Shows the string resource err as Text. It uses the theme error colour when isRemote is set, and
 * otherwise Color.Unspecified so Text keeps its inherited colour.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

internal class ThreadScreenTextLambda(
    private val err: Int,
    private val isRemote: Boolean
) {
    @Composable
    operator fun invoke() {
            Text(
                stringResource(err),
                color = if (isRemote) MaterialTheme.colorScheme.error
                else Color.Unspecified
            )
    }
}
