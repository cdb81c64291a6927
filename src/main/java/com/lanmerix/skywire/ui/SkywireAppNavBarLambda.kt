/*
 * Draws the bottom navigation bar, and can run that drawing again, through one two-argument
 * function class whose behaviour is chosen by classId. With classId 0, it emits a row layout node
 * by hand on the given GapComposer. It fills that row with four NavSlot entries around a spacer,
 * asks selector whether each slot is selected, and gives every slot the same callback. With
 * classId 1, it calls SkyNavBar with a stored string, a click callback and a selector, passing
 * along the composer it receives.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.rowMeasurePolicy
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.Updater
import com.lanmerix.skywire.ui.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

class SkywireAppNavBarLambda private constructor(
    private val classId: Int,
    private val value: Any?,
    private val selector: (Any?) -> Any?,
    private val callback: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * The String argument is stored in value and the function argument in selector, the reverse of
     * their parameter names.
     */
    constructor(i: Int, selector: String, callback: () -> Unit, value: (Any?) -> Any?) : this(
        1,
        selector,
        value,
        callback
    )

    /**
     * The slot list is stored in value. invoke reads indices 0 to 3, so the list needs at least
     * four entries or it throws IndexOutOfBoundsException, and any entries after index 3 are never
     * drawn.
     */
    constructor(list: List<BarSlot>, selector: (Any?) -> Any?, callback: (Any?) -> Any?) : this(
        0,
        list,
        selector,
        callback
    )

    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when {
            classId != 0 -> {
                // p2 is not read in this branch; SkyNavBar receives updateChangedFlags(1) as its
                // flags instead.
                compose(p1 as GapComposer) { SkyNavBar(
                    value as String,
                    callback as () -> Unit,
                    selector
                ) }
                return Unit
            }

            else -> {
                var callbackObj = callback as (Any?) -> Any?
                p1 as GapComposer
                // p2 carries the flags as an Int. For example, p2 = 2 passes (0, false), which
                // lets the composer skip to the group end, while p2 = 3 passes (1, true).
                if (p1.shouldExecute(p2 as Int and 1, p2 and 3 != 2)) {
                    // Row of the bar: two slots, a gap in the middle, two slots
                    val modifier = Modifier.height(64.0f.dp)
                    // The layout node is opened by hand in a fixed order: startReusableNode, then
                    // createNode on first insertion or useNode on reuse, then the Updater calls,
                    // then the children, and finally end(true). Moving a child call outside this
                    // span would attach that child to a different parent.
                    val policy = compose(p1) { rowMeasurePolicy(
                        Arrangement.Start,
                        Alignment.Companion.Top
                    ) }
                    val hashCodeBits = p1.compositeKeyHashCode.hashCode()
                    val localscope = p1.currentCompositionLocalMap
                    val materialize = p1.materialize(modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    // Updater.set applies a value only when inserting or when the value differs
                    // from the last one. Recomposing with the same policy, locals, hash or
                    // modifier therefore leaves the node unchanged.
                    Updater<ComposeUiNode>(p1).set(policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater<ComposeUiNode>(p1).set(localscope, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(p1).set(hashCodeBits, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(p1).reconcile(ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(p1).set(materialize, ComposeUiNode.Companion.SetModifier)
                    // All five children get weight 1 with fill, so they share the width equally.
                    // On a 400dp-wide bar, each slot and the spacer get 80dp, while the height
                    // stays fixed at 64dp.
                    val weight = with(RowScopeInstance) {
                        Modifier.weight(1.0f, true)
                    }
                    // selector must return a Boolean for each slot, or the cast throws. Its result
                    // becomes the selected flag passed to NavSlot.
                    compose(p1) { NavSlot(
                        (value as List<BarSlot>).get(0),
                        selector.invoke((value as List<BarSlot>).get(0)) as Boolean,
                        callbackObj,
                        weight
                    ) }
                    compose(p1) { NavSlot(
                        (value as List<BarSlot>).get(1),
                        selector.invoke((value as List<BarSlot>).get(1)) as Boolean,
                        callbackObj,
                        with(RowScopeInstance) {
                            Modifier.weight(1.0f, true)
                        }
                    ) }
                    // The spacer takes a slot-sized share, which keeps the middle of the bar empty
                    // between slots 1 and 2.
                    compose(p1) { Spacer(
                        with(RowScopeInstance) {
                            Modifier.weight(1.0f, true)
                        }
                    ) }
                    compose(p1) { NavSlot(
                        (value as List<BarSlot>).get(2),
                        selector.invoke((value as List<BarSlot>).get(2)) as Boolean,
                        callbackObj,
                        with(RowScopeInstance) {
                            Modifier.weight(1.0f, true)
                        }
                    ) }
                    compose(p1) { NavSlot(
                        (value as List<BarSlot>).get(3),
                        selector.invoke((value as List<BarSlot>).get(3)) as Boolean,
                        callbackObj,
                        with(RowScopeInstance) {
                            Modifier.weight(1.0f, true)
                        }
                    ) }
                    // Passing true closes the node opened by startReusableNode, not a plain group.
                    p1.end(true)
                } else {
                    // Skipping keeps the bar that was emitted before, and neither the slots nor
                    // the selector are evaluated again.
                    p1.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
