package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.vpn.AppIcon
import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute

// Several composable lambdas of the DEX screens that capture one string; classId picks the one to run.
class DexTabsLambda31(val text: String, val classId: Int) : Function2<GapComposer, Int, Unit> {

    /**
     * Takes classId before text and ignores its first argument.
     */
    constructor(unused: Int, classId: Int, text: String) : this(text, classId)

    override fun invoke(composer: GapComposer, changed: Int): Unit {
        // classId values 0 to 12 pick a branch below; any other value, including a negative one,
        // draws AppIcon with the text.
        when (this.classId) {
            0 -> {
                // Bit 0 of changed forces a run. Otherwise the text is redrawn unless the low two
                // bits equal 2, meaning the caller reports nothing changed and the group can be
                // skipped.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The captured text is the format argument of the payout-address string
                    // resource.
                    TextKt.Text_Nvy7gAk(CharsKt.stringResource(R.string.dex_payout_address, arrayOf<Any>(this.text), composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Same as branch 0, but the text fills the payout-hint string instead.
                    TextKt.Text_Nvy7gAk(CharsKt.stringResource(R.string.dex_payout_hint, arrayOf<Any>(this.text), composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Delegating branches ignore the incoming changed and pass updateChangedFlags(1), so
            // the child is forced to run rather than skipping.
            2 -> SectionTitle(this.text, composer, Updater.updateChangedFlags(1))
            3 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(this.text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> TypeBadge(this.text, composer, Updater.updateChangedFlags(1))
            5 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(this.text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> StatusBadge(this.text, composer, Updater.updateChangedFlags(1))
            7 -> LifecycleChips(this.text, composer, Updater.updateChangedFlags(1))
            8 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(this.text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> DexError(this.text, composer, Updater.updateChangedFlags(1))
            10 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Monospaced small body text with padding all round
                    val style = TextStyle.`copy_p1EtxEg$default`((composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall, 0L, 0L, null, FontFamily.Monospace, 0L, 0L, null, 16777183)
                    val modifier = OffsetKt.padding_3ABfNKs(Modifier.Companion, 10.0f)
                    // The style and the 10 dp padding apply only to this branch; the other plain
                    // text branches use the default style and no modifier.
                    TextKt.Text_Nvy7gAk(this.text, modifier, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 48, 0, 131068)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(this.text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(this.text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> AppIcon(this.text, composer, Updater.updateChangedFlags(1))
        }
        return Unit
    }
}
