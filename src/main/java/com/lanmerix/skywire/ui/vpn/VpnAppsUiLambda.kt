/*
 * Draws a localized label for a text button, or for one lazy-list item, with the label picked by a
 * fixed integer given at construction. The ComposableLambdaImpl fields in this package each create
 * one VpnAppsUiLambda per slot, and invoke passes it a receiver scope, the composer and a changed
 * bitmask. Each branch asks shouldExecute whether to draw. If it may draw, it emits one Text, and
 * case 17 also adds an Icon; if not, it calls skipToGroupEnd. The only shared state is the
 * file-level open-in-new icon, which case 17 fills lazily.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import com.lanmerix.skywire.R

import kotlin.jvm.functions.Function3
import com.lanmerix.skywire.ui.compose

import androidx.compose.ui.graphics.vector.PathBuilder
import com.lanmerix.skywire.ui.shouldExecute

/**
 * Null until case 17 first builds the icon. Being file-level, it is shared by every
 * VpnAppsUiLambda instance, and this file never clears it once it is set.
 */
private var _openInNew: ImageVector? = null

// Button and list item contents; classId selects which one is drawn.
class VpnAppsUiLambda(
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * p1 is the receiver scope, p2 the composer and p3 the changed bitmask. A wrong type in any of
     * them throws on its cast before anything is drawn, and every branch returns Unit, so the
     * result carries no information.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Cases 0 to 28 each draw one slot. Any other value, including a negative one or 29 and
        // above, falls to the else branch and draws the bold wallet_add_coin_save label.
        when (classId) {
            // Used by vpnAppsChooseLambda in VpnAppsUi.kt.
            0 -> {
                // p1 must be a RowScope. Any other receiver, such as the LazyItemScope that case
                // 16 takes, fails this cast.
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                // Unboxes the bitmask, so a null or non-Int p3 throws here.
                val `$changed` = p3 as Int
                // The first argument is bit 0 of $changed. The second is true unless the bits
                // under 0x11 are exactly 0x10. For example, 0x10 gives (0, false), 0x11 gives (1,
                // true), 0x02 gives (0, true) and 0x12 gives (0, false), because 0x12 and 0x11 is
                // 0x10. Every branch in this class uses this same test.
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    // stringResource resolves the label during composition, so the text follows
                    // the active locale, and Text keeps its default style.
                    compose(`$composer`) { Text(stringResource(R.string.vpn_apps_choose)) }
                } else {
                    // Reached only when shouldExecute returns false. The branch then emits nothing
                    // itself.
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.settings_reward_clear)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.settings_remote_grant)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.settings_remote_revoke)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // settings_remote_grant_confirm is a separate resource from the one case 2 uses, so
            // the two labels can be worded differently.
            4 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.settings_remote_grant_confirm)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Draws the shared cancel resource. Case 7 draws exactly the same thing, and case 27
            // draws it in bold.
            5 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.cancel)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.socks_change_port)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Gives the same output as case 5. They are separate ids, so editing one branch leaves
            // the other unchanged.
            7 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.cancel)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Plain save label. Case 26 shows the same resource in bold.
            8 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.save)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Case 14 draws this same socks_retry label with the same styling.
            9 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.socks_retry)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Used by vpnAppsDoneLambda in VpnAppsUi.kt.
            10 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.vpn_apps_done)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Used by vpnHotspotSettingsLambda in VpnHotspotUi.kt.
            11 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.vpn_hotspot_settings)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Used by vpnAttemptLogCopyLambda in VpnScreen.kt.
            12 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.vpn_attempt_log_copy)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Used by vpnKillswitchLambda in VpnScreen.kt.
            13 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.vpn_killswitch_always_on)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Used by socksRetryTextLambda in VpnScreen.kt. It draws exactly what case 9 draws.
            14 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.socks_retry)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // The fontWeight argument changes only the weight; every other part of the text style
            // is still inherited.
            15 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                // Supplying FontWeight.Bold is what differs from the plain cases.
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_history_show_address), fontWeight = FontWeight.Bold) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            16 -> {
                // Unlike every other branch, this one is a lazy-list item. So p1 must be a
                // LazyItemScope, and a RowScope here would fail the cast.
                val `$this$item` = p1 as LazyItemScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    // Resolves the string in its own compose call first, so the Text below
                    // receives a plain String.
                    val text = compose(`$composer`) { stringResource(R.string.wallet_history_address_pick) }
                    // MaterialTheme.typography is a composable read, so it also goes through
                    // compose, with this composer.
                    val titleMedium: TextStyle =
                        compose(`$composer`) { MaterialTheme.typography.titleMedium }
                    // 20 of horizontal and 8 of vertical padding around the title. Style is passed
                    // explicitly, unlike the buttons.
                    compose(`$composer`) { Text(text, Modifier.padding(horizontal = 20.0f.dp, vertical = 8.0f.dp), style = titleMedium) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Draws a bold wallet_tx_explorer label and then an open-in-new icon in the same row,
            // so the icon follows the text.
            17 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_tx_explorer), fontWeight = FontWeight.Bold) }
                    // The icon is built once and cached for later compositions.
                    var vector: ImageVector? = _openInNew
                    // Null only on the first draw of case 17 while _openInNew is still unset.
                    // Every later draw skips the path code.
                    if (vector == null) {
                        // A 24 dp icon over a 24 by 24 viewport, so one path unit is one dp before
                        // resizing. autoMirror = true flips the icon horizontally in right-to-left
                        // layouts.
                        val builder = ImageVector.Builder("AutoMirrored.Outlined.OpenInNew", 24.0f.dp, 24.0f.dp, 24.0f, 24.0f, autoMirror = true)
                        val color = SolidColor(Color.Black)
                        val path = PathBuilder()
                        path.moveTo(19.0f, 19.0f)
                        path.horizontalLineTo(5.0f)
                        path.verticalLineTo(5.0f)
                        path.horizontalLineToRelative(7.0f)
                        path.verticalLineTo(3.0f)
                        path.horizontalLineTo(5.0f)
                        path.curveToRelative(-1.11f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.verticalLineToRelative(14.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(14.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.verticalLineToRelative(-7.0f)
                        path.horizontalLineToRelative(-2.0f)
                        path.verticalLineToRelative(7.0f)
                        path.close()
                        path.moveTo(14.0f, 3.0f)
                        path.verticalLineToRelative(2.0f)
                        path.horizontalLineToRelative(3.59f)
                        path.lineToRelative(-9.83f, 9.83f)
                        path.lineToRelative(1.41f, 1.41f)
                        path.lineTo(19.0f, 6.41f)
                        path.verticalLineTo(10.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineTo(3.0f)
                        path.horizontalLineToRelative(-7.0f)
                        path.close()
                        // Both subpaths go into one node list with a black fill. Icon then draws
                        // it in its tint, which defaults to the current content color.
                        builder.addPath(path.nodes, fill = color)
                        vector = builder.build()
                        // The cache is written only after build returns, so later compositions
                        // reuse this same vector.
                        _openInNew = vector
                    }
                    // A null contentDescription marks the icon as decorative. Padding comes before
                    // size, so the icon takes 9 + 15 = 24 dp of width, 9 of gap and 15 of drawn
                    // icon.
                    compose(`$composer`) { Icon(vector, null, Modifier.padding(start = 9.0f.dp).size(15.0f.dp)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    // Bold, and also passes maxLines = 1, which the plain cases leave at its
                    // default. Case 20 uses the same arguments.
                    compose(`$composer`) { Text(stringResource(R.string.wallet_manage_create), fontWeight = FontWeight.Bold, maxLines = 1) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_add_coin_icon_pick)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_intro_restore), fontWeight = FontWeight.Bold, maxLines = 1) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Plain label, like case 19. The only difference between the two is the string
            // resource.
            21 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_add_coin_icon_clear)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // The only branch in this class that sets a color: the theme's error color, in bold.
            // Case 23 next to it is bold but has no color.
            22 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_remove_confirm), color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            23 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_remove_keep), fontWeight = FontWeight.Bold) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            24 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_done)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            25 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_xpub_use_reward)) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Bold save. It uses the same resource as the plain case 8.
            26 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.save), fontWeight = FontWeight.Bold) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            // Bold cancel. It uses the same resource as the plain cases 5 and 7.
            27 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.cancel), fontWeight = FontWeight.Bold) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            28 -> {
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_reveal_hide), fontWeight = FontWeight.Bold) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Reached for every classId outside 0 to 28. It still requires a RowScope
                // receiver, so an unlisted id used as a lazy-list item would fail this cast.
                val `$this$TextButton` = p1 as RowScope
                val `$composer` = p2 as GapComposer
                val `$changed` = p3 as Int
                if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 0x11 != 0x10)) {
                    compose(`$composer`) { Text(stringResource(R.string.wallet_add_coin_save), fontWeight = FontWeight.Bold) }
                } else {
                    `$composer`.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
