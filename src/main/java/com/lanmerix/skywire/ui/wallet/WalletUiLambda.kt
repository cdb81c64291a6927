/*
 * Renders one button label per instance, with classId choosing a when branch. Each branch casts
 * its arguments to RowScope, GapComposer and Int, then checks shouldExecute with the low bit of
 * the change mask and the mask-17-versus-16 test. It then either emits a single Text from a string
 * resource or skips to the group end. No state is shared and no icons are drawn. Indexes 0 to 11
 * each have their own string, and any other classId, such as 12, falls through to a bold
 * wallet_done.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.ui.text.font.FontWeight

import com.lanmerix.skywire.R

import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute

// Shared button labels of the wallet screens, selected by classId.
class WalletUiLambda(private val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The when is an expression whose branches all end in Unit, so invoke always returns Unit. A
     * wrong argument type, or a null p3, makes the cast throw before the label is drawn.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) = when (classId) {
        0 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            // $changed must be a boxed Int because both halves of the test below are computed from
            // it.
            val `$changed` = p3 as Int
            // Worked values for the test: $changed 16 gives 0 and false, 17 gives 1 and true, and
            // 0 gives 0 and true. Bits other than 0 and 4 do not affect the second argument.
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                // Cases 0 and 10 use the default weight; the other labels are bold.
                compose(`$composer`) { Text(stringResource(R.string.settings_open_security)) }
            } else {
                // When shouldExecute says no, no Text is emitted in this pass and the composer
                // skips to the end of the current group.
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        1 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_result_done), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        // Cases 2 and 8 show the bold wallet_offline_sign_title and wallet_offline_broadcast_title
        // labels. walletSendLambda11 and walletSendLambda12 wrap them.
        2 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_offline_sign_title), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        3 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_result_history), fontWeight = FontWeight.Bold) }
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
                // Cases 4 to 7, 9 and 11 give bold send-screen labels: wallet_max,
                // wallet_send_add_destination, wallet_send_bulk, wallet_send_change_select,
                // wallet_review and wallet_send_coins_auto.
                compose(`$composer`) { Text(stringResource(R.string.wallet_max), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        5 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_send_add_destination), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        6 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_send_bulk), fontWeight = FontWeight.Bold) }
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
                compose(`$composer`) { Text(stringResource(R.string.wallet_send_change_select), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        8 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_offline_broadcast_title), fontWeight = FontWeight.Bold) }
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
                compose(`$composer`) { Text(stringResource(R.string.wallet_review), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        10 -> {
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
        11 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_send_coins_auto), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            // Every classId other than 0 to 11 lands here, including negatives. For example,
            // WalletUiLambda(12), wrapped by walletSendLambda18, shows a bold wallet_done, which
            // differs from the plain wallet_done of WalletNodeLambda case 10.
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                compose(`$composer`) { Text(stringResource(R.string.wallet_done), fontWeight = FontWeight.Bold) }
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
    }
}
