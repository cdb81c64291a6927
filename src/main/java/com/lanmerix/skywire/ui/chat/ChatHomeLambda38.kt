/*
 * Provides one composable Function2 with two shapes chosen by constructor. Kind 0 renders an
 * InviteRow with the label and both callbacks. Kind 1 renders a TextButton labelled with the label
 * whose click runs primary, then secondary, and keeps that click lambda in the composer's
 * remembered slot across recompositions.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.shouldExecute
import androidx.compose.runtime.internal.rememberComposableLambda
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.compose

class ChatHomeLambda38 : Function2<GapComposer, Int, Unit> {
    // 0: InviteRow, 1: dialog text button
    private val kind: Int
    private val label: String
    private val primary: () -> Unit
    private val secondary: () -> Unit

    constructor(
        label: String,
        primary: () -> Unit,
        secondary: () -> Unit,
        changed: Int
    ) {
        kind = 0
        this.label = label
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The parameters come in a different order from the kind 0 constructor, which keeps the two
     * overloads distinct.
     */
    constructor(
        primary: () -> Unit,
        secondary: () -> Unit,
        label: String
    ) {
        kind = 1
        this.primary = primary
        this.secondary = secondary
        this.label = label
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: GapComposer,
        changed: Int
    ) {
        when (kind) {
            0 -> {
                compose(composer) { InviteRow(label, primary, secondary) }
            }

            else -> {
                // When shouldExecute returns false, the group is skipped and the previous output
                // is kept.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The non-short-circuit or makes sure changed is called for both callbacks on
                    // every pass, so each comparison is recorded even when the first already
                    // reports a change.
                    val invalid = composer.changed(primary) or composer.changed(secondary)
                    var onClick = composer.rememberedValue()
                    // Composer.Empty means nothing has been remembered yet, as on the first
                    // composition, so a lambda is created then as well as whenever either callback
                    // changes.
                    if (invalid || onClick == Composer.Empty) {
                        onClick = {
                            primary.invoke()
                            secondary.invoke()
                        }
                        // Storing the lambda means later recompositions with the same callbacks
                        // reuse it instead of allocating a new one.
                        composer.updateRememberedValue(onClick)
                    }
                    // The cast restores the function type that rememberedValue returns as Any?.
                    compose(composer) { TextButton(
                        onClick as () -> Unit,
                    ) { Text(label) } }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
