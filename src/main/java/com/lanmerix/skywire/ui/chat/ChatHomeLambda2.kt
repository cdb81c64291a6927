/*
 * Composes one piece of text from a label, chosen by kind: a tab title looked up from a fixed set
 * of label names, the label as plain text, the label in monospace small body type, or a notice
 * row. The primary constructor takes a marker byte that is never read, and the two-argument
 * constructor always selects the notice row. Every text kind runs through the same shouldExecute
 * check on the low two changed bits, while the notice-row kind composes without that check.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.lanmerix.skywire.ui.chat

import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.updateChangedFlags
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

/** Text content built from [label], selected by [kind]. */
/* synthetic */ class ChatHomeLambda2(
    private val label: String,
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte,
) : (Any?, Any?) -> Unit {

    /** Always builds the notice row; the given kind is ignored. */
    constructor(label: String, @Suppress("UNUSED_PARAMETER") ignoredKind: Int) : this(label, 4, 0)

    /**
     * Unlike the three-argument lambdas, this one takes only the composer and the changed flags,
     * both cast from Any?.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        val changed = p2 as Int
        when (kind) {
            0 -> {
                // With changed = 2, (2 and 3) is 2, so the first argument is false; with changed =
                // 0 or 3 it is true.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Any label other than the four listed names falls back to the all-tab string.
                    val labelRes = when (label) {
                        "channels" -> R.string.chat_channels
                        "calls" -> R.string.chat_tab_calls
                        "dm" -> R.string.chat_tab_dms
                        "groups" -> R.string.chat_groups
                        else -> R.string.chat_tab_all
                    }
                    // maxLines = 1 keeps a long translated tab title on one line.
                    compose(composer) { Text(stringResource(labelRes), maxLines = 1) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    compose(composer) { Text(label) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Reads typography from the composition, so the text follows bodySmall of the
                    // nearest Material theme.
                    val type = composer.consume(LocalTypography).bodySmall
                    compose(composer) { Text(label, fontFamily = FontFamily.Monospace, style = type) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Composes the same plain label text as kind 1.
            3 -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    compose(composer) { Text(label) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> compose(composer) { NoticeRow(label) }
        }
    }
}
