/*
 * Runs one of eight numbered composable bodies, or a fallback for any other id, chosen by classId;
 * each hands the same captured action to a top bar, a text button or the dialing controls. Every
 * body except 1 reads p2 as change flags and either draws or calls skipToGroupEnd; body 1 ignores
 * p2 and always draws. Bodies 0, 7 and the fallback differ only in their title and help strings,
 * and bodies 2 to 6 only in the button's content lambda.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.material3.CardKt
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater

import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.call.CallScreenKt
import com.lanmerix.skywire.ui.components.`ComposableSingletons$SkyTopBarKt`
import com.lanmerix.skywire.ui.components.HelpTopic
import com.lanmerix.skywire.ui.components.SkyTopBarKt
import com.lanmerix.skywire.ui.fleet.`ComposableSingletons$FleetScreenKt`

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute

/**
 * Merged lambda bodies that all capture one callback; [classId] selects the body to run.
 */
class DexScreenLambda4(
    val action: Function0<Unit>,
    val classId: Int,
    marker: Byte,
) : Function2<Any?, Any?, Any?> {

    // The second argument is ignored here; this form always runs body 1.
    constructor(action: Function0<Unit>, flags: Int) : this(action, 1, 0)

    /**
     * p1 must be a GapComposer for every body, and p2 an Int for every body except 1.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val instance = Unit

        when (classId) {
            0 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                // The second argument is false only when bits 0 and 1 read 0 and 1. For example,
                // intValue 2 gives false, while 0 or 3 gives true.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val s = CharsKt.stringResource(R.string.app_skydex, composer)
                    // The help topic pairs a title string with a body string, both passed to the
                    // top bar.
                    val topic = HelpTopic(R.string.help_dex_title, R.string.help_dex_body)
                    // The captured action is the third argument; body 7 and the fallback use the
                    // same call shape with their own strings.
                    SkyTopBarKt.SkyTopBar(s, null, action, topic, null, composer, 0, 18)
                } else {
                    composer.skipToGroupEnd()
                }
                return instance
            }
            1 -> {
                val composer = p1 as GapComposer
                // The flags are fixed by updateChangedFlags(1) rather than taken from p2, because
                // this body never reads p2.
                val updateChangedFlags = Updater.updateChangedFlags(1)
                CallScreenKt.DialingControls(action, composer, updateChangedFlags)
                return instance
            }
            2 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The button's content is a prebuilt composable singleton; only the action
                    // varies between these button bodies.
                    CardKt.TextButton(action, null, false, null, null, null, `ComposableSingletons$SkyTopBarKt`.`_lambda$_1295679128`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                return instance
            }
            3 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Same button call as body 2, with a different content singleton.
                    CardKt.TextButton(action, null, false, null, null, null, `ComposableSingletons$DexWidgetsKt`.`_lambda$_2004640957`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                return instance
            }
            4 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Same button call as body 2, with a different content singleton.
                    CardKt.TextButton(action, null, false, null, null, null, `ComposableSingletons$DexWidgetsKt`.`_lambda$_999663662`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                return instance
            }
            5 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Same button call as body 2, with a content singleton from the fleet screen.
                    CardKt.TextButton(action, null, false, null, null, null, `ComposableSingletons$FleetScreenKt`.`_lambda$_2054130683`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                return instance
            }
            6 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Same button call as body 2, with another fleet screen content singleton.
                    CardKt.TextButton(action, null, false, null, null, null, `ComposableSingletons$FleetScreenKt`.`lambda$974190527`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                return instance
            }
            7 -> {
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Same top bar shape as body 0, with the socks title and help strings.
                    val s = CharsKt.stringResource(R.string.app_skysocks, composer)
                    val topic = HelpTopic(R.string.help_socks_title, R.string.help_socks_body)
                    SkyTopBarKt.SkyTopBar(s, null, action, topic, null, composer, 0, 18)
                } else {
                    composer.skipToGroupEnd()
                }
                return instance
            }
            else -> {
                // Any classId outside 0 to 7 ends here and draws the top bar with the VPN title
                // and help strings.
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val s = CharsKt.stringResource(R.string.app_skyvpn, composer)
                    val topic = HelpTopic(R.string.help_vpn_title, R.string.help_vpn_body)
                    SkyTopBarKt.SkyTopBar(s, null, action, topic, null, composer, 0, 18)
                } else {
                    composer.skipToGroupEnd()
                }
                return instance
            }
        }
    }
}
