/*
 * Each classId selects one composable body, which runs with p1 cast to the receiver scope of a
 * Compose slot and reads the shared MutableState to pick a label or a selection. Cases 0 and 4 and
 * the else branch render a button label in a RowScope. Cases 1 and 2 emit segmented buttons in a
 * SingleChoiceSegmentedButtonRowScope. Case 3 builds a segmented row whose content is a new
 * instance of this class with classId 2 over the same state. Because state is untyped, each case
 * casts its value and throws ClassCastException if the stored type differs.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.Text
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.theme.ThemeLambda0

// Scoped composable bodies of the node screen; classId selects the body that runs.
internal class WalletNodeLambda15(
    private val classId: Int,
    private val state: MutableState<Any?>,
) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ) {
        when (classId) {
            0 ->
                run { (p1 as RowScope).apply {
                // state must hold a Boolean: true selects wallet_node_checking and false selects
                // wallet_node_add, while a null value throws on the cast.
                Text(
                    stringResource(
                        if (state.value as Boolean) {
                            R.string.wallet_node_checking
                        } else {
                            R.string.wallet_node_add
                        },
                    ),
                    fontWeight = FontWeight.Bold,
                )
            } }
            1 ->
                run { (p1 as SingleChoiceSegmentedButtonRowScope).apply {
                // There is one button per NodeTab entry, in declaration order, and a button is
                // selected when its tab equals state.value. itemShape(index, size) gives the first
                // and last buttons their outer corners, so with three entries index 0 gets the
                // leading shape and index 2 the trailing one.
                NodeTab.entries.forEachIndexed { index: Int, tab -> SegmentedButton(
                    selected =
                        state.value ==
                            tab,
                    onClick =
                        WalletUiLambda4(classId = 1, p2 = tab, state = state),
                    shape = SegmentedButtonDefaults.itemShape(index, NodeTab.entries.size),
                    label = WalletUiLambda5(1, tab),
                ) }
            } }
            2 ->
                run { (p1 as SingleChoiceSegmentedButtonRowScope).apply {
                // The options are fixed as false then true, so the false button comes first, and
                // the shape count of 2 must match this list's length.
                listOf(false, true).forEachIndexed { index: Int, opt -> SegmentedButton(
                    selected =
                        state.value as Boolean ==
                            opt,
                    onClick =
                        WalletNodeInfoLambda4(classId = 0, bool = opt, state = state),
                    shape = SegmentedButtonDefaults.itemShape(index, 2),
                    label = ThemeLambda0(8, opt),
                ) }
            } }
            3 ->
                run { (p1 as LazyItemScope).apply {
                // The row content is a fresh classId 2 instance over this same state, so its
                // buttons compare against the same Boolean.
                SingleChoiceSegmentedButtonRow(
                    modifier =
                        Modifier.padding(top = 14.dp),
                    content = WalletNodeLambda15(state = state, classId = 2),
                )
            } }
            4 ->
                run { (p1 as RowScope).apply {
                // A null state shows cancel, and any non-null value of any type shows done.
                Text(stringResource(if (state.value == null) R.string.cancel else R.string.wallet_done))
            } }
            else -> (p1 as RowScope).run {
                // state must hold a WalletUiState, and its restoring flag switches between the
                // scanning text and the action text.
                Text(
                    stringResource(if ((state.value as WalletUiState).restoring) R.string.wallet_restore_scanning else R.string.wallet_restore_action),
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
