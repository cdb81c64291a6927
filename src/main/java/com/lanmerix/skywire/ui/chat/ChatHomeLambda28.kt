/*
 * Composes either a two-line title and subtitle column or a confirmations bar from two Int
 * resource values, depending on which constructor built the instance. The suppression turns off
 * Kotlin visibility errors, so internal Compose layout members can be referenced directly. In
 * branch 0 the column's layout node is started, configured and closed by hand, and the title and
 * subtitle texts become its children.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.ColumnMeasurePolicy
import com.lanmerix.skywire.ui.end
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import com.lanmerix.skywire.ui.dex.ConfirmationsBar

import com.lanmerix.skywire.ui.shouldExecute
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.compose
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text

class ChatHomeLambda28 : Function2<GapComposer, Int, Unit> {
  val `classId`: Int
  val `titleRes`: Int
  val `subtitleRes`: Int

  /**
   * The two-argument constructor selects the column branch (classId 0), while the three-argument
   * one selects ConfirmationsBar (classId 1) and does not store its flags value.
   */
  public constructor(titleRes: Int, subtitleRes: Int) {
    this.classId = 0
    this.titleRes = titleRes
    this.subtitleRes = subtitleRes
  }

  public constructor(titleRes: Int, subtitleRes: Int, flags: Int) {
    this.classId = 1
    this.titleRes = titleRes
    this.subtitleRes = subtitleRes
  }

  public override operator fun invoke(gap: GapComposer, `$changed`: Int) {
    when (classId) {
      0 -> {
        TABS
        if (gap.shouldExecute(`$changed` and 1, (`$changed` and 3) != 2)) {
          // Column holding a title line and a smaller subtitle line
          val policy: MeasurePolicy =
              compose(gap) { columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start) }
          // The key hash, composition locals and modifier are computed before startReusableNode
          // opens the node.
          val hashCode = gap.compositeKeyHashCode.hashCode()
          val map: CompositionLocalMap = gap.currentCompositionLocalScope()
          val modifier: Modifier = AbsoluteAlignment.materializeModifier(gap, Modifier)
          val constructor = ComposeUiNode.Constructor
          gap.startReusableNode()
          // A new node is created only while inserting new content; otherwise the existing node is
          // reused.
          if (gap.inserting) {
            gap.createNode(constructor)
          } else {
            gap.useNode()
          }
          // The measure policy, composition locals, key hash and modifier are written onto the
          // node before any children are composed inside it.
          Updater.set_impl(gap, policy, ComposeUiNode.SetMeasurePolicy)
          Updater.set_impl(gap, map, ComposeUiNode.SetResolvedCompositionLocals)
          Updater.set_impl(gap, hashCode, ComposeUiNode.SetCompositeKeyHash)
          Updater.reconcile_impl(gap, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
          Updater.set_impl(gap, modifier, ComposeUiNode.SetModifier)
          compose(gap) { Text(stringResource(titleRes), fontWeight = FontWeight.SemiBold) }
          val subtitle = compose(gap) { stringResource(subtitleRes) }
          // The subtitle style is read directly from LocalTypography, while its colour comes from
          // MaterialTheme.colorScheme.
          val bodySmall: TextStyle = (gap.consume(LocalTypography) as Typography).bodySmall
          compose(gap) { Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = bodySmall) }
          // end(true) closes the node opened by startReusableNode, so both texts stay inside the
          // column.
          gap.end(true)
        } else {
          gap.skipToGroupEnd()
        }
      }
      else -> {
        compose(gap) { ConfirmationsBar(titleRes, subtitleRes) }
      }
    }
  }
}
