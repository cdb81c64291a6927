/*
 * Runs one of several composable or drawing bodies, picked by classId, and each body reads the
 * single captured object and the flag stored at construction. Callers build an instance through
 * one of the constructors and later invoke it with two arguments whose types depend on the branch.
 * Most branches take a GapComposer and an Int changed mask, while branch 2 takes a DrawScope and
 * an Offset. Every branch returns Unit, and the file suppresses visibility checks so that
 * non-public members can be reached.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.dex

import androidx.activity.compose.PredictiveBackHandler
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.vector.ImageVector

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.ui.chat.ChatHomeKtLambda39
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.wallet.Derivation

import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/* Several merged lambdas, chosen by classId, each capturing one object and one flag. */
class DexScreenKtExternalSyntheticLambda5 : Function2<Any?, Any?, Any?> {
    /**
     * Picks the branch of invoke: values 0 to 6 each have their own branch, and any other value
     * falls through to the CoinSpec branch.
     */
    @JvmField
    val classId: Int
    /**
     * Each branch casts this to its own type, so a classId that does not match the captured type
     * fails with a ClassCastException at invoke.
     */
    @JvmField
    val captured: Any?
    @JvmField
    val flag: Boolean

    /**
     * Sets classId to 1 whatever is passed, so an instance built from a TextFieldSelectionManager
     * always takes the branch that casts captured to that type.
     */
    internal constructor(manager: TextFieldSelectionManager, flag: Boolean, classId: Int) {
        this.classId = 1
        this.captured = manager
        this.flag = flag
    }

    /**
     * p1 and p2 are read differently per branch: mostly as a composer plus a changed mask, and as
     * a DrawScope plus an Offset in branch 2.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                val impl = captured as ComposableLambdaImpl
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                // Passes bit 0 of the mask and whether its low two bits differ from 2: a mask of 2
                // gives 0 and false, while 3 gives 1 and true. If the call returns false, the
                // whole body is skipped.
                if (composer.shouldExecute(1 and intValue, (intValue and 3) != 2)) {
                    if (!flag) {
                        // Each side opens its own keyed group so the composer can tell which shape
                        // was emitted. Only the unflagged side runs impl, passing 6 as its mask,
                        // and the flagged side emits nothing.
                        composer.startReplaceGroup(2139094751)
                        impl.invoke(composer, 6)
                    } else {
                        composer.startReplaceGroup(1887435531)
                    }
                    // Closes whichever group the branch opened; leaving it out would unbalance the
                    // group stack.
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val manager = captured as TextFieldSelectionManager
                val composer = p1 as GapComposer
                // updateChangedFlags(1) passes bit 0 as set on to the callee rather than the
                // caller's own changed mask.
                // foundation's SelectionToolbarAndHandles(manager, flag) is private to CoreTextField, which
                // draws it itself; it has no public form to call here.
                return unit
            }
            2 -> {
                val colors = captured as SliderColors
                val scope = p1 as DrawScope
                val offset = p2 as Offset
                // flag goes in as the first argument, and the second is fixed at true.
                val trackColor = colors.trackColor(flag, true)
                val stopIndicatorSize = SliderDefaults.TrackStopIndicatorSize
                val packedValue = offset.packedValue
                // The radius is half the stop indicator size in pixels: a size of 4.dp at density
                // 2 is 8px, giving radius 4px, centred on the offset rebuilt from its packed
                // value.
                scope.drawCircle(trackColor, with(scope) { stopIndicatorSize.toPx() } / 2.0f, Offset(packedValue))
                return unit
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val function = captured as suspend (kotlinx.coroutines.flow.Flow<androidx.activity.BackEventCompat>) -> Unit
                val composer = p1 as GapComposer
                // flag and the captured suspend function go straight to PredictiveBackHandler;
                // this branch reads no changed mask and never skips.
                compose(composer) { PredictiveBackHandler(flag, function) }
                return unit
            }
            4 -> {
                val vector = captured as ImageVector
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(1 and intValue, (intValue and 3) != 2)) {
                    val tint: Color
                    // flag picks error over onSurfaceVariant for the tint. Each choice sits in its
                    // own keyed group, closed before the Icon is drawn, and the Icon gets no
                    // content description.
                    if (flag) {
                        composer.startReplaceGroup(-650468869)
                        tint = compose(composer) { MaterialTheme.colorScheme }.error
                    } else {
                        composer.startReplaceGroup(-650467674)
                        tint = compose(composer) { MaterialTheme.colorScheme }.onSurfaceVariant
                    }
                    composer.end(false)
                    compose(composer) { Icon(vector, null, tint = tint) }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            5 -> {
                val groupInfo = captured as GroupInfo?
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // A null groupInfo counts as zero pending joins, so it shows the menu icon.
                    val pendingJoins = if (groupInfo != null) groupInfo.pendingJoins else 0
                    if (pendingJoins > 0) {
                        composer.startReplaceGroup(1660391355)
                        // With one or more pending joins, the count goes to the badge lambda and
                        // the box gets empty content, so only the badge appears.
                        compose(composer) { BadgedBox(badge = composable(rememberComposableLambda(553568081, true,
                                ChatHomeKtLambda39(pendingJoins, 3)))) {} }
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1660584795)
                        val moreVert = Icons.Filled.MoreVert
                        val stringResource = compose(composer) { stringResource(R.string.chat_actions) }
                        val contentColor: Color
                        // This colour group is nested inside the outer one: the first end below
                        // closes it, and the second closes the group opened at the start of this
                        // else.
                        if (flag) {
                            composer.startReplaceGroup(-362068426)
                            contentColor = compose(composer) { MaterialTheme.colorScheme }.tertiary
                        } else {
                            composer.startReplaceGroup(-362067145)
                            contentColor = compose(composer) { MaterialTheme.colorScheme }.onSurface
                        }
                        composer.end(false)
                        compose(composer) { Icon(moreVert, stringResource, tint = contentColor) }
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            6 -> {
                val option = captured as Derivation?
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val bip44 = Derivation.BIP44
                    // The four cases are checked in order: flag with BIP44 gives legacy, flag
                    // alone gives segwit, BIP44 alone gives bip44, and anything else gives
                    // standard. A null option never equals BIP44, so it yields segwit or standard.
                    compose(composer) { Text(stringResource(
                            if (flag && option == bip44) R.string.wallet_derivation_btc_legacy
                            else if (flag) R.string.wallet_derivation_btc_segwit
                            else if (option == bip44) R.string.wallet_derivation_bip44
                            else R.string.wallet_derivation_standard)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Runs for every classId outside 0 to 6, and the coin's name is formatted into
                // whichever title flag selects.
                val name = (captured as CoinSpec).name
                val composer = p1 as GapComposer
                val intValue = p2 as Int
                if (composer.shouldExecute(1 and intValue, (intValue and 3) != 2)) {
                    val title: String
                    // flag selects the blocked-removal title, and each choice has its own keyed
                    // group.
                    if (flag) {
                        composer.startReplaceGroup(-1339764500)
                        title = compose(composer) { stringResource(R.string.wallet_coin_remove_blocked_title, name) }
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1339761500)
                        title = compose(composer) { stringResource(R.string.wallet_coin_remove_title, name) }
                        composer.end(false)
                    }
                    compose(composer) { Text(title) }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }

    /**
     * Keeps classId as given; the next constructor does the same with flag first, so callers can
     * use either argument order.
     */
    constructor(captured: Any?, flag: Boolean, classId: Int) {
        this.classId = classId
        this.captured = captured
        this.flag = flag
    }

    constructor(flag: Boolean, captured: Any?, classId: Int) {
        this.classId = classId
        this.flag = flag
        this.captured = captured
    }

    /**
     * Sets classId to 3 and stores the function as captured, which branch 3 then casts to a
     * suspend function over a Flow of BackEventCompat.
     */
    constructor(flag: Boolean, function: Function2<*, *, *>, classId: Int) {
        this.classId = 3
        this.flag = flag
        this.captured = function
    }
}
