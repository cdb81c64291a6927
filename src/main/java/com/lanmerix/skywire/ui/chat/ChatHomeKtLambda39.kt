/*
 * Draws one of a few small chat-list pieces, chosen by kind. Kinds 0 to 2 show a string resource
 * as a primary-coloured labelLarge heading. Kind 3 wraps a Badge around a nested instance of this
 * class, and any other kind prints resId as a plain number. Each branch first asks shouldExecute
 * whether to run, and otherwise calls skipToGroupEnd so the composer's group stays intact.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.shouldExecute

/**
 * resId is a string resource id for kinds 0 to 2, but a number to display for kind 3 and the rest;
 * p1 is never read.
 */
internal class ChatHomeKtLambda39(private val resId: Int, private val kind: Int) : Function3<Any, Any, Any, Unit> {

    override fun invoke(p1: Any, p2: Any, p3: Any) {
        val composer = p2 as Composer
        val changed = p3 as Int
        when (kind) {
            0 -> {
                // The second argument masks bits 0 and 4 of changed: it is false for changed =
                // 0b10000, and true for 0b10001 or 0.
                if (composer.shouldExecute(changed and 1, changed and 0b10001 != 0b10000)) {
                    compose(composer) { Text(
                        text = stringResource(resId),
                        modifier = Modifier.padding(start = 20.dp, top = 14.dp, end = 0.dp, bottom = 4.dp),
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.primary,
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Kinds 1 and 2 draw the same text with 12 dp top padding, which is 2 dp less than
            // kind 0.
            1 -> {
                if (composer.shouldExecute(changed and 1, changed and 0b10001 != 0b10000)) {
                    compose(composer) { Text(
                        text = stringResource(resId),
                        modifier = Modifier.padding(start = 20.dp, top = 12.dp, end = 0.dp, bottom = 4.dp),
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.primary,
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                if (composer.shouldExecute(changed and 1, changed and 0b10001 != 0b10000)) {
                    compose(composer) { Text(
                        text = stringResource(resId),
                        modifier = Modifier.padding(start = 20.dp, top = 12.dp, end = 0.dp, bottom = 4.dp),
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.primary,
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                if (composer.shouldExecute(changed and 1, changed and 0b10001 != 0b10000)) {
                    // The badge content is a remembered composable built from this class with kind
                    // 4, so it falls to the else branch and shows resId as its decimal digits.
                    compose(composer) { Badge(
                        content = composable(rememberComposableLambda(
                            -1340506626,
                            true,
                            ChatHomeKtLambda39(resId, 4),
                        )),
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, changed and 0b10001 != 0b10000)) {
                    compose(composer) { Text(
                        text = resId.toString(),
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
