/*
 * Shows one of fourteen small composable pieces built around a single string, with classId
 * choosing which. The pieces are plain text, padded monospace text, text placed into a resource
 * string, or a call to a DEX helper such as a section title, badge, chips, error or app icon. The
 * text cases test the changed bitmask through shouldExecute and call skipToGroupEnd when that
 * returns false.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.ui.compose
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.vpn.AppIcon
import com.lanmerix.skywire.ui.shouldExecute

// Several composable lambdas of the DEX screens that capture one string; classId picks the one to run.
class DexTabsLambda31(val text: String, val classId: Int) : Function2<GapComposer, Int, Unit> {

    /**
     * The first Int is ignored and the other arguments are only reordered, so DexTabsLambda31(0,
     * 3, s) behaves like DexTabsLambda31(s, 3).
     */
    constructor(unused: Int, classId: Int, text: String) : this(text, classId)

    override fun invoke(composer: GapComposer, changed: Int): Unit {
        // Any classId outside 0 to 12, negative values included, falls to the else branch and
        // shows an AppIcon for the text.
        when (this.classId) {
            0 -> {
                // shouldExecute gets changed's lowest bit and whether its two lowest bits differ
                // from 2. For example, changed = 2 gives 0 and false, while changed = 3 gives 1
                // and true.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The text is the format argument of the payout address string rather than
                    // being shown on its own.
                    compose(composer) { Text(stringResource(R.string.dex_payout_address, this.text)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    compose(composer) { Text(stringResource(R.string.dex_payout_hint, this.text)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Cases 2, 4, 6, 7 and 9, like the else branch, have no skip test, so their helper is
            // called on every invocation whatever changed holds.
            2 -> compose(composer) { SectionTitle(this.text) }
            3 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    compose(composer) { Text(this.text) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> compose(composer) { TypeBadge(this.text) }
            5 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    compose(composer) { Text(this.text) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> compose(composer) { StatusBadge(this.text) }
            7 -> compose(composer) { LifecycleChips(this.text) }
            8 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    compose(composer) { Text(this.text) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> compose(composer) { DexError(this.text) }
            10 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Monospaced small body text with padding all round
                    val style = compose(composer) { MaterialTheme.typography.bodySmall }.copy(fontFamily = FontFamily.Monospace)
                    // Ten dp of padding on every side, used with the monospace style on the text
                    // below.
                    val modifier = Modifier.padding(10.dp)
                    compose(composer) { Text(this.text, modifier, style = style) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    compose(composer) { Text(this.text) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    compose(composer) { Text(this.text) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> compose(composer) { AppIcon(this.text) }
        }
        return Unit
    }
}
