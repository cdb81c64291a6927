/*
 * Renders one small piece of composable content per instance, with classId choosing a branch of
 * invoke. Every branch casts its untyped arguments to a scope, a GapComposer and an Int change
 * mask, then asks shouldExecute whether to run. If it may run, it emits its content through
 * compose; if not, it calls skipToGroupEnd. Most branches emit one Text from a string resource,
 * while cases 1 to 3 pass a string to Empty. Cases 20 and 21 emit an icon, a spacer and a label,
 * and case 21 caches its arrow in the file-level _arrowUpward, which every instance shares.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.text.font.FontWeight

import com.lanmerix.skywire.R

import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute

/** Outlined.ArrowUpward, built on first use. */
private var _arrowUpward: ImageVector? = null

// Shared composable bodies of the wallet screens, selected by classId.
class WalletNodeLambda(private val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Arguments arrive as Any?, so their types are fixed only by the casts in each branch. p1 must
     * be a RowScope (or a LazyItemScope for cases 1 to 3), p2 a GapComposer and p3 a non-null Int;
     * otherwise the cast throws before anything is drawn. Every branch ends in Unit, so invoke
     * always returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) = when (classId) {
        0 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            // $changed is read twice in the test below, and it must be a boxed Int for the cast to
            // succeed.
            val `$changed` = p3 as Int
            // shouldExecute receives the low bit of $changed and whether $changed masked with 17
            // differs from 16. Worked values: 16 gives 0 and false, since 16 and 17 is 16. 17
            // gives 1 and true, and 0 gives 0 and true. The mask keeps only bits 0 and 4, so 18
            // behaves like 16. Every branch repeats this same test.
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                // Bold labels pass FontWeight.Bold, while plain ones pass only the text. Case 4
                // passes a color.
                compose(`$composer`) { Text(stringResource(R.string.wallet_node_save), fontWeight = FontWeight.Bold) }
            } else {
                // When shouldExecute says no, the branch makes none of its compose calls and
                // instead asks the composer to skip to the end of the current group.
                `$composer`.skipToGroupEnd()
            }
            // This Unit is the branch's value and becomes the return value of invoke.
            Unit
        }
        1 -> {
            // Cases 1 to 3 cast p1 to LazyItemScope, not RowScope, so they work only as lazy
            // list item content.
            val itemScope = p1 as LazyItemScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                // Cases 1 to 3 differ only in the string given to Empty: wallet_peers_none,
                // wallet_pending_none and wallet_outputs_none_wallet.
                compose(`$composer`) { Empty(stringResource(R.string.wallet_peers_none)) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        2 -> {
            val itemScope = p1 as LazyItemScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Empty(stringResource(R.string.wallet_pending_none)) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        3 -> {
            val itemScope = p1 as LazyItemScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Empty(stringResource(R.string.wallet_outputs_none_wallet)) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        4 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                // Case 4 reads the error color from LocalColorScheme through MaterialTheme. The label
                // follows the current theme and is redrawn when the scheme changes.
                compose(`$composer`) { Text(stringResource(R.string.wallet_pending_delete), color = MaterialTheme.colorScheme.error) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        // Cases 5, 7, 22 and 27 are identical plain cancel labels, and so is WalletUiLambda case
        // 10. Editing one leaves the others unchanged, so each screen's cancel label has to be
        // changed at its own index.
        5 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.cancel)) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        // Cases 6 and 7 are wrapped by walletNodeLambda3 and walletNodeLambda4: a bold
        // wallet_node_check_use label and a plain cancel.
        6 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_node_check_use), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        7 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.cancel)) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        // Case 8 shows wallet_share at the default weight, while case 18 shows the same string in
        // bold, so the two indexes are not interchangeable.
        8 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_share)) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        9 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_copy), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        // Case 10 is a plain wallet_done, while the else branch of WalletUiLambda shows the same
        // string in bold.
        10 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_done)) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        // Cases 11 and 25 both render a bold wallet_paste and produce the same output.
        11 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_paste), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        12 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_seed_continue), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        13 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_restore_custom_open), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        14 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_verify_activate), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        15 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_verify_again), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        16 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_restore_paste), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        17 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_restore_custom_back), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        18 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_share), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        19 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_address_new), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        // Cases 20 and 21 emit three children in order: a 17dp icon, an 8dp spacer and a bold
        // label. Case 20 takes its arrow from the material icon set, while case 21 builds its own
        // vector.
        20 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                // Passing null as the content description marks the icon as decorative, so
                // accessibility services announce only the label that follows.
                compose(`$composer`) { Icon(Icons.Filled.ArrowDownward, null, Modifier.size(17.0f.dp)) }
    // Within the row, the children are placed in call order. Moving a compose call here moves the
    // spacer or the icon to the other side of the label.
    compose(`$composer`) { Spacer(Modifier.size(8.0f.dp)) }
    compose(`$composer`) { Text(stringResource(R.string.wallet_receive), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        // Case 21 mirrors case 20, but its arrow points up and its label is wallet_send.
        21 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                // Outlined.ArrowUpward is built once and then cached
                val arrowUpward = _arrowUpward ?: run {
        // The builder gets a default size of 24 by 24 dp and a 24 by 24 viewport, so path units
        // map one to one onto dp before the 17dp modifier scales the icon.
        val builder = ImageVector.Builder("Outlined.ArrowUpward", 24.0f.dp, 24.0f.dp, 24.0f,
            24.0f
        )
        // The fill is solid black, but Icon applies its own tint when drawing. By default that
        // tint replaces the fill with the current content color.
        val color = SolidColor(Color.Black)
        // The path traces an upward arrow in viewport units. From (4,12) it steps to (5.41,13.41),
        // runs to (11,7.83), goes down the shaft to (11,20), across to (13,20) and back up to
        // (13,7.83). It then steps out to (18.58,13.42), goes to (20,12), rises by (-8,-8) to the
        // tip at (12,4), and returns by (-8,8) to (4,12).
        val nodes = PathBuilder().run {
            moveTo(4.0f, 12.0f)
            lineToRelative(1.41f, 1.41f)
            lineTo(11.0f, 7.83f)
            verticalLineTo(20.0f)
            horizontalLineToRelative(2.0f)
            verticalLineTo(7.83f)
            lineToRelative(5.58f, 5.59f)
            lineTo(20.0f, 12.0f)
            lineToRelative(-8.0f, -8.0f)
            lineToRelative(-8.0f, 8.0f)
            close()
            // The run block returns the builder's node list, which is what addPath takes.
            nodes
        }
        builder.addPath(nodes, fill = color)
        val vector = builder.build()
        // Storing the vector means later calls of case 21, from any instance, reuse it instead of
        // rebuilding. Nothing in this file resets _arrowUpward.
        _arrowUpward = vector
        vector
    }
                // arrowUpward is the cached vector. It is sized to 17dp to match the downward
                // arrow in case 20.
                compose(`$composer`) { Icon(arrowUpward, null, Modifier.size(17.0f.dp)) }
    compose(`$composer`) { Spacer(Modifier.size(8.0f.dp)) }
    compose(`$composer`) { Text(stringResource(R.string.wallet_send), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        // Cases 22 to 24 all use the default weight: cancel, wallet_coin_remove_ack and
        // wallet_coin_remove_confirm.
        22 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.cancel)) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        23 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_coin_remove_ack)) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        24 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_coin_remove_confirm)) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        25 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_paste), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        // Case 26 is a bold wallet_send_bulk_apply label, and case 27 is a plain cancel.
        26 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_send_bulk_apply), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        27 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.cancel)) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        // Case 28, a bold wallet_review_back, is the last explicit index.
        28 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_review_back), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            // Every classId not matched above lands here, including 29, any negative value and any
            // larger value. For example, WalletNodeLambda(29) and WalletNodeLambda(100) both show
            // a bold wallet_offline_unsigned_button label. An explicit case for 29 would change
            // what walletSendLambda27 shows.
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_offline_unsigned_button), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
    }
}
