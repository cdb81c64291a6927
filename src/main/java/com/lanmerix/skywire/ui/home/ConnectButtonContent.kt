/*
 * Draws the inside of the connect button as a composable lambda that takes a GapComposer and a
 * change mask. When shouldExecute allows it, it fills the space with a centered box. The box holds
 * one of three things: a large spinner while loading, a small spinner above the disconnect label
 * in full-screen mode while not connected and with no prompt shown, or a single label otherwise.
 * The fillScreen flag switches the background, the text color and which label is used.
 */
package com.lanmerix.skywire.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.theme.SkyButtonGradient
import com.lanmerix.skywire.ui.shouldExecute

class ConnectButtonContent(
    private val fillScreen: Boolean,
    private val loading: Boolean,
    private val state: HomeUiState,
    private val promptShown: Boolean,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(
        p1: GapComposer,
        p2: Int,
    ) {
        // The second argument is true unless the low two bits equal 2; for example, p2 = 6 gives
        // bit 0 = 0 and false.
        if (p1.shouldExecute(
                p2 and 1,
                (p2 and 3) !=
                    2,
            )
        ) {
            val alignment = Alignment.Center
            compose(p1) {
                // Only the compact button paints SkyButtonGradient; full-screen mode draws no
                // background of its own.
                val modifier =
                    if (fillScreen) {
                        Modifier.fillMaxSize()
                    } else {
                        Modifier.fillMaxSize().background(SkyButtonGradient)
                    }
                // Box layout node holding the button label or progress indicator
                Box(modifier, contentAlignment = alignment) {
                    // The white text is meant to sit on the compact button's gradient, while
                    // full-screen mode takes its color from the theme.
                    val color = if (fillScreen) MaterialTheme.colorScheme.onSecondaryContainer else Color.White
                    // Loading is checked first, so no label is shown while it is true, whatever
                    // the connection or prompt state.
                    if (loading) {
                        CircularProgressIndicator(Modifier.size(44.dp), color, strokeWidth = 4.dp)
                    } else if (fillScreen && !state.connected && !promptShown) {
                        // Column layout node: small indicator above the label
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            CircularProgressIndicator(Modifier.size(28.dp), MaterialTheme.colorScheme.primary, strokeWidth = 3.dp)
                            Spacer(Modifier.height(10.dp))
                            Text(stringResource(R.string.disconnect), color = color, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium)
                        }
                    } else {
                        // This branch is reached when connected, when a prompt is shown, or in
                        // compact mode; only compact mode shows the connect label.
                        val label = stringResource(if (fillScreen) R.string.disconnect else R.string.connect)
                        Text(label, color = color, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge)
                    }
                }
            }
        } else {
            // If shouldExecute declines, the composer skips to the end of the group instead of
            // emitting the box.
            p1.skipToGroupEnd()
        }
    }
}
