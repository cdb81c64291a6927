@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.UpdateNotice
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.end
import com.lanmerix.skywire.ui.shouldExecute

/** The rounded system-update icon, built on first use (the field the library's icon getter keeps). */
private var _systemUpdate: ImageVector? = null

/** The runtime's Updater calls in the names the decompiled node expansions use. */
private object Updater {
  fun <T> set_impl(composer: Composer, value: T, block: ComposeUiNode.(T) -> Unit) =
      androidx.compose.runtime.Updater<ComposeUiNode>(composer).set(value, block)
  fun reconcile_impl(composer: Composer, block: ComposeUiNode.() -> Unit) =
      androidx.compose.runtime.Updater<ComposeUiNode>(composer).reconcile(block)
  fun updateChangedFlags(flags: Int) = com.lanmerix.skywire.ui.updateChangedFlags(flags)
}

/**
 * The update banner's kinds (2 and 3) of the merged lambda class ui/hub/HubScreenKtExternalSyntheticLambda16,
 * whose other kinds wait in pending/. Holds four captured values and an id choosing which branch of invoke runs.
 */
public class UpdateBannerLambda(
    public val `f$0`: Any?,
    public val `f$1`: Any?,
    public val `f$2`: Any?,
    public val `f$3`: Any?,
    public val `$r8$classId`: Int,
) : Function2<Any?, Any?, Any?> {

  /**
   * The extra Int is dropped. classId is passed through unchanged to select the branch.
   */
  public constructor(
      first: Any?,
      function: Function<*>?,
      function1: Function<*>?,
      last: Any?,
      ignored: Int,
      classId: Int,
  ) : this(first, function, function1, last, classId)

  // The class id selects which of the merged composable lambdas this instance runs.
  public override operator fun invoke(p1: Any?, p2: Any?): Any? {
    // Composer's Empty sentinel marks a remembered slot that has never been written,
    // distinguishing it from a stored null.
    val empty = Composer.Companion.Empty
    val unit = Unit
    when (`$r8$classId`) {
      2 -> {
        val offer = `f$0` as UpdateNotice.Offer?
        val function = `f$1` as Function1<*, *>?
        val function1 = `f$2` as Function1<*, *>?
        val modifier = `f$3` as Modifier?
        val composer = p1 as GapComposer
        UpdateBannerKt.UpdateBanner(offer, function, function1, modifier, composer,
            Updater.updateChangedFlags(1))
        return unit
      }
      3 -> {
        val message = `f$0` as String?
        val tonalButtonAction = `f$1` as Function1<*, *>?
        val offer = `f$2` as UpdateNotice.Offer?
        val buttonAction = `f$3` as Function1<*, *>?
        val composer = p1 as GapComposer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          val companion = Modifier
          // 16 units of padding on every side of the whole banner.
          val paddedModifier = companion.padding(16.0f.dp)
          val top = Arrangement.Top
          val start = Alignment.Companion.Start
          val columnPolicy = compose(composer) { columnMeasurePolicy(top, start) }
          val columnKeyHash = composer.compositeKeyHashCode.hashCode()
          val columnLocals = composer.currentCompositionLocalMap
          val columnModifier = composer.materialize(paddedModifier)
          val constructor = ComposeUiNode.Companion.Constructor
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
          Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
          val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
          Updater.set_impl(composer, columnLocals, setLocals)
          val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
          Updater.set_impl(composer, columnKeyHash, setKeyHash)
          val applyAssertion = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
          Updater.reconcile_impl(composer, applyAssertion)
          val setModifier = ComposeUiNode.Companion.SetModifier
          Updater.set_impl(composer, columnModifier, setModifier)
          val centerVertically = Alignment.Companion.CenterVertically
          val rowPolicy = compose(composer) { rowMeasurePolicy(Arrangement.Start, centerVertically) }
          val rowKeyHash = composer.compositeKeyHashCode.hashCode()
          val rowLocals = composer.currentCompositionLocalMap
          val rowModifier = composer.materialize(companion)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
          Updater.set_impl(composer, rowLocals, setLocals)
          Updater.set_impl(composer, rowKeyHash, setKeyHash)
          Updater.reconcile_impl(composer, applyAssertion)
          Updater.set_impl(composer, rowModifier, setModifier)
          // Builds the rounded system-update icon once and caches it.
          var vector = _systemUpdate
          // The vector lives in a static field, so only the first composition in the process runs
          // the path building below.
          if (vector == null) {
            // Vector of 24 by 24 with a 24-unit viewport, so path coordinates map one-to-one onto
            // icon units.
            val builder = ImageVector.Builder("Rounded.SystemUpdate", 24.0f.dp, 24.0f.dp,
                24.0f, 24.0f, autoMirror = false)
            val color = SolidColor(Color.Black)
            val path = PathBuilder()
            // First subpath is the outer rounded body, spanning x 5 to 19 and y 1 to 23.
            path.moveTo(17.0f, 1.01f)
            path.lineTo(7.0f, 1.0f)
            path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
            path.verticalLineToRelative(18.0f)
            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
            path.horizontalLineToRelative(10.0f)
            path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.lineTo(19.0f, 3.0f)
            path.curveToRelative(0.0f, -1.1f, -0.9f, -1.99f, -2.0f, -1.99f)
            path.close()
            // Second subpath traces the inner rectangle (x 7 to 17, y 5 to 19) in the opposite
            // direction to the outer outline.
            path.moveTo(17.0f, 19.0f)
            path.lineTo(7.0f, 19.0f)
            path.lineTo(7.0f, 5.0f)
            path.horizontalLineToRelative(10.0f)
            path.verticalLineToRelative(14.0f)
            path.close()
            // Third subpath is a downward arrow: the shaft runs x 11 to 13 from y 9 to 13, and the
            // head tip sits near (12, 16.6).
            path.moveTo(14.79f, 13.0f)
            path.lineTo(13.0f, 13.0f)
            path.lineTo(13.0f, 9.0f)
            path.curveToRelative(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
            path.reflectiveCurveToRelative(-1.0f, 0.45f, -1.0f, 1.0f)
            path.verticalLineToRelative(4.0f)
            path.lineTo(9.21f, 13.0f)
            path.curveToRelative(-0.45f, 0.0f, -0.67f, 0.54f, -0.35f, 0.85f)
            path.lineToRelative(2.79f, 2.79f)
            path.curveToRelative(0.2f, 0.2f, 0.51f, 0.2f, 0.71f, 0.0f)
            path.lineToRelative(2.79f, -2.79f)
            path.curveToRelative(0.31f, -0.31f, 0.09f, -0.85f, -0.36f, -0.85f)
            path.close()
            builder.addPath(path.nodes, fill = color)
            vector = builder.build()
            _systemUpdate = vector
          }
          val colorSchemeLocal = LocalColorScheme
          // Tinted with the theme's primary color, read from the local color scheme at composition
          // time.
          compose(composer) { Icon(vector, null, tint = (composer.consume(colorSchemeLocal) as ColorScheme).primary) }
          // 12-unit gap between the icon and the title/message column.
          compose(composer) { Spacer(companion.width(12.0f.dp)) }
          val textColumnPolicy = compose(composer) { columnMeasurePolicy(top, start) }
          val textColumnKeyHash = composer.compositeKeyHashCode.hashCode()
          val textColumnLocals = composer.currentCompositionLocalMap
          val textColumnModifier = composer.materialize(companion)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          Updater.set_impl(composer, textColumnPolicy, setMeasurePolicy)
          Updater.set_impl(composer, textColumnLocals, setLocals)
          Updater.set_impl(composer, textColumnKeyHash, setKeyHash)
          Updater.reconcile_impl(composer, applyAssertion)
          Updater.set_impl(composer, textColumnModifier, setModifier)
          val title = compose(composer) { stringResource(R.string.update_notice_title) }
          val typographyLocal = LocalTypography
          compose(composer) { Text(title, style = (composer.consume(typographyLocal) as Typography).titleSmall) }
          val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
          compose(composer) { Text(message!!, color = (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, style = bodySmall) }
          // Closes the text column, and the next end closes the icon row. Each end(true) pairs
          // with one startReusableNode, innermost first.
          composer.end(true)
          composer.end(true)
          // Vertical 12-unit gap between the text row and the button row.
          compose(composer) { Spacer(companion.height(12.0f.dp)) }
          // Buttons sit 12 units apart, and the row is pushed to the end edge by the alignment
          // element.
          val buttonArrangement = Arrangement.spacedBy(12.0f.dp)
          val end = Alignment.Companion.End
          val alignEnd = HorizontalAlignElement(end)
          val buttonRowPolicy = compose(composer) { rowMeasurePolicy(buttonArrangement, Alignment.Companion.Top) }
          val buttonRowKeyHash = composer.compositeKeyHashCode.hashCode()
          val buttonRowLocals = composer.currentCompositionLocalMap
          val buttonRowModifier = composer.materialize(alignEnd)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          Updater.set_impl(composer, buttonRowPolicy, setMeasurePolicy)
          Updater.set_impl(composer, buttonRowLocals, setLocals)
          Updater.set_impl(composer, buttonRowKeyHash, setKeyHash)
          Updater.reconcile_impl(composer, applyAssertion)
          Updater.set_impl(composer, buttonRowModifier, setModifier)
          // Kotlin's `or` on Booleans does not short-circuit, so both changed() checks run on
          // every pass. Skipping one would shift every later remembered slot read.
          val tonalChanged = composer.changed(tonalButtonAction) or composer.changedInstance(offer)
          var tonalClick = composer.rememberedValue()
          if (tonalChanged || tonalClick === empty) {
            // Rebuilt only when the action or offer changes, so an unchanged button keeps the same
            // click instance. The trailing 0 or 1 selects which captured action the callback runs.
            tonalClick = OfferCallback(tonalButtonAction, offer, 0)
            composer.updateRememberedValue(tonalClick)
          }
          compose(composer) { FilledTonalButton(tonalClick as () -> Unit,
              content = composable(`ComposableSingletons$UpdateBannerKt`.`lambda$1282458820`)) }
          val buttonChanged = composer.changed(buttonAction) or composer.changedInstance(offer)
          var buttonClick = composer.rememberedValue()
          if (buttonChanged || buttonClick === empty) {
            buttonClick = OfferCallback(buttonAction, offer, 1)
            composer.updateRememberedValue(buttonClick)
          }
          compose(composer) { Button(buttonClick as () -> Unit,
              content = composable(`ComposableSingletons$UpdateBannerKt`.`_lambda$_289091998`)) }
          // Closes the button row, then the outer padded column. This balances the four nodes this
          // branch opened.
          composer.end(true)
          composer.end(true)
        } else {
          composer.skipToGroupEnd()
        }
        return unit
      }
    }
    return unit
  }
}
