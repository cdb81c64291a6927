package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.ui.text.font.FontWeight

import com.lanmerix.skywire.R

import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute

// Shared button labels of the wallet screens, selected by classId.
class WalletUiLambda(private val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Same pattern as WalletNodeLambda: p1 must be a RowScope, p2 a GapComposer and p3 an Int, or
     * the cast throws. Every branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) = when (classId) {
        0 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            // If the composer allows a skip, the else branch calls skipToGroupEnd. The earlier
            // label stays, and the composer moves past the group.
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                // Cases 0 and 10 use the default weight and pass 0 and 262_142 as trailing flags.
                // The bold cases pass 1_572_864 and 262_078, so the flags change with the
                // FontWeight argument.
                TextKt.Text_Nvy7gAk(
        CharsKt.stringResource(R.string.settings_open_security, `$composer`),
        null, 0L, 0L, null, null, null, 0L, null,
        0L, 0, false, 0, 0, null, `$composer`, 0, 0, 262_142,
    )
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        1 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                // Case 1 (wallet_result_done) and case 3 (wallet_result_history) are used by
                // walletSendLambda28 and walletSendLambda29.
                TextKt.Text_Nvy7gAk(
        CharsKt.stringResource(R.string.wallet_result_done, `$composer`),
        null, 0L, 0L, null, FontWeight.Bold,
        null, 0L, null, 0L, 0, false, 0, 0, null,
        `$composer`, 1_572_864, 0, 262_078,
    )
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        2 -> {
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                TextKt.Text_Nvy7gAk(
        CharsKt.stringResource(R.string.wallet_offline_sign_title, `$composer`),
        null, 0L, 0L, null, FontWeight.Bold,
        null, 0L, null, 0L, 0, false, 0, 0, null,
        `$composer`, 1_572_864, 0, 262_078,
    )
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
                TextKt.Text_Nvy7gAk(
        CharsKt.stringResource(R.string.wallet_result_history, `$composer`),
        null, 0L, 0L, null, FontWeight.Bold,
        null, 0L, null, 0L, 0, false, 0, 0, null,
        `$composer`, 1_572_864, 0, 262_078,
    )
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
                // Case 4 is the bold wallet_max label used by walletSendLambda6.
                TextKt.Text_Nvy7gAk(
        CharsKt.stringResource(R.string.wallet_max, `$composer`),
        null, 0L, 0L, null, FontWeight.Bold,
        null, 0L, null, 0L, 0, false, 0, 0, null,
        `$composer`, 1_572_864, 0, 262_078,
    )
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
                TextKt.Text_Nvy7gAk(
        CharsKt.stringResource(R.string.wallet_send_add_destination, `$composer`),
        null, 0L, 0L, null, FontWeight.Bold,
        null, 0L, null, 0L, 0, false, 0, 0, null,
        `$composer`, 1_572_864, 0, 262_078,
    )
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
                TextKt.Text_Nvy7gAk(
        CharsKt.stringResource(R.string.wallet_send_bulk, `$composer`),
        null, 0L, 0L, null, FontWeight.Bold,
        null, 0L, null, 0L, 0, false, 0, 0, null,
        `$composer`, 1_572_864, 0, 262_078,
    )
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
                TextKt.Text_Nvy7gAk(
        CharsKt.stringResource(R.string.wallet_send_change_select, `$composer`),
        null, 0L, 0L, null, FontWeight.Bold,
        null, 0L, null, 0L, 0, false, 0, 0, null,
        `$composer`, 1_572_864, 0, 262_078,
    )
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
                // Cases 2 and 8 carry the offline sign and broadcast titles, both bold like the
                // other action labels.
                TextKt.Text_Nvy7gAk(
        CharsKt.stringResource(R.string.wallet_offline_broadcast_title, `$composer`),
        null, 0L, 0L, null, FontWeight.Bold,
        null, 0L, null, 0L, 0, false, 0, 0, null,
        `$composer`, 1_572_864, 0, 262_078,
    )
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
                TextKt.Text_Nvy7gAk(
        CharsKt.stringResource(R.string.wallet_review, `$composer`),
        null, 0L, 0L, null, FontWeight.Bold,
        null, 0L, null, 0L, 0, false, 0, 0, null,
        `$composer`, 1_572_864, 0, 262_078,
    )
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
                // Case 10 is the plain cancel label and matches WalletNodeLambda cases 5, 7, 22
                // and 27.
                TextKt.Text_Nvy7gAk(
        CharsKt.stringResource(R.string.cancel, `$composer`),
        null, 0L, 0L, null, null, null, 0L, null,
        0L, 0, false, 0, 0, null, `$composer`, 0, 0, 262_142,
    )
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
                // Case 11 is wallet_send_coins_auto, and case 7 is wallet_send_change_select.
                TextKt.Text_Nvy7gAk(
        CharsKt.stringResource(R.string.wallet_send_coins_auto, `$composer`),
        null, 0L, 0L, null, FontWeight.Bold,
        null, 0L, null, 0L, 0, false, 0, 0, null,
        `$composer`, 1_572_864, 0, 262_078,
    )
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            // The else branch serves id 12 (walletSendLambda18) and any id above 11 or below 0,
            // all showing wallet_done. A new label needs its own case above, or it silently shows
            // this text.
            val scope = p1 as RowScope
            val `$composer` = p2 as GapComposer
            val `$changed` = p3 as Int
            if (`$composer`.shouldExecute(`$changed` and 1, `$changed` and 17 != 16)) {
                // Bold wallet_done. WalletNodeLambda case 10 shows the same text in default
                // weight.
                TextKt.Text_Nvy7gAk(
        CharsKt.stringResource(R.string.wallet_done, `$composer`),
        null, 0L, 0L, null, FontWeight.Bold,
        null, 0L, null, 0L, 0, false, 0, 0, null,
        `$composer`, 1_572_864, 0, 262_078,
    )
            } else {
                `$composer`.skipToGroupEnd()
            }
            Unit
        }
    }
}
