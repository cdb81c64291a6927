/*
 * Supplies column content as a ColumnScope lambda. invoke ignores the scope it is handed and, by
 * kind, emits a column layout node padded 16dp (kind 0) or 20dp (any other kind) that wraps the
 * stored impl lambda. Both branches first ask shouldExecute whether to run, and otherwise skip the
 * whole group. The node is built by hand through the composer: start a reusable node, create or
 * reuse it, apply measure policy, composition locals, key hash and modifier through Updater, run
 * the children, then end the node.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import com.lanmerix.skywire.ui.compose
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function3
import com.lanmerix.skywire.ui.shouldExecute

class PaddedColumnContent(
    private val impl: ComposableLambdaImpl,
    private val kind: Int,
) : Function3<ColumnScope, Composer, Int, Unit> {
  /**
   * The mask 17 tests bits 0 and 4, so the second argument to shouldExecute is false only when bit
   * 4 is set and bit 0 is clear.
   */
  override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) =
      when (kind) {
        0 -> if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
          PushPinDialogContent(composer)
        } else composer.skipToGroupEnd()
        else -> if (composer.shouldExecute(changed and 1, (changed and 17) != 16)) {
          ShowConfirmationDialogContent(composer)
        } else composer.skipToGroupEnd()
      }

  // Column padded by 16dp; the content lambda is invoked without a column scope.
  @Suppress("NOTHING_TO_INLINE")
  private inline fun PushPinDialogContent(composer: Composer) {
    val companion = Modifier
    // Padding applies on all four sides; apart from how impl is invoked, 16dp versus 20dp is the
    // only difference between the two kinds.
    val modifier = companion.padding(all = 16.dp)
    val top = Arrangement.Top
    val start = Alignment.Start
    // Top arrangement with start alignment stacks the children from the top, each aligned to the
    // start edge.
    val measurePolicy = compose(composer) { columnMeasurePolicy(top, start) }
    // The composite key hash is folded to an Int with hashCode() before it is stored on the node.
    val hashCode = composer.compositeKeyHashCode.hashCode()
    val currentCompositionLocalMap = composer.currentCompositionLocalMap
    // materialize resolves the modifier against the current composer before it is set on the node.
    val materialized = composer.materialize(modifier)
    val constructor = ComposeUiNode.Constructor
    // startReusableNode must come before createNode or useNode and before every Updater call, and
    // it is closed by the endNode below. Anything emitted in between becomes a child of this
    // column.
    composer.startReusableNode()
    // When inserting, a fresh node is created; on recomposition the existing node is reused, and
    // each set below applies only a value that differs.
    if (composer.inserting) composer.createNode(constructor)
    else composer.useNode()
    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
    Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
    Updater<ComposeUiNode>(composer).set(hashCode, ComposeUiNode.SetCompositeKeyHash)
    // reconcile runs its block on every pass, unlike set, which applies only changed values.
    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
    // impl is called with changed 0 and no scope, so its content is emitted straight into this
    // column.
    impl.invoke(composer, 0)
    composer.endNode()
  }

  // Column padded by 20dp; the content lambda receives the column scope.
  @Suppress("NOTHING_TO_INLINE")
  private inline fun ShowConfirmationDialogContent(composer: Composer) {
    val companion = Modifier
    // This builds the same node sequence as the 16dp branch, with 20dp padding.
    val modifier = companion.padding(all = 20.dp)
    val top = Arrangement.Top
    val start = Alignment.Start
    val measurePolicy = compose(composer) { columnMeasurePolicy(top, start) }
    val hashCode = composer.compositeKeyHashCode.hashCode()
    val currentCompositionLocalMap = composer.currentCompositionLocalMap
    val materialized = composer.materialize(modifier)
    val constructor = ComposeUiNode.Constructor
    composer.startReusableNode()
    if (composer.inserting) composer.createNode(constructor)
    else composer.useNode()
    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
    Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
    Updater<ComposeUiNode>(composer).set(hashCode, ComposeUiNode.SetCompositeKeyHash)
    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
    // Unlike the 16dp branch, impl receives the shared ColumnScopeInstance instead of the scope
    // given to invoke, plus a fixed changed value of 6.
    impl.invoke(ColumnScopeInstance, composer, 6)
    composer.endNode()
  }
}
