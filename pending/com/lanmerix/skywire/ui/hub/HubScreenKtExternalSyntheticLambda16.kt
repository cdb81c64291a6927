package com.lanmerix.skywire.ui.hub

import androidx.biometric.internal.BiometricViewModel.CallbackListener
import androidx.camera.camera2.adapter.`ZslControlImpl$$ExternalSyntheticLambda1`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda1`
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.node.ComposeUiNode
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.UpdateNotice
import com.lanmerix.skywire.ui.components.`ComposableSingletons$UpdateBannerKt`
import com.lanmerix.skywire.ui.components.UpdateBannerKt
import com.lanmerix.skywire.ui.components.UpdateBannerKtExternalSyntheticLambda8
import com.lanmerix.skywire.ui.dex.DexTabsKtExternalSyntheticLambda29
import kotlin.text.CharsKt
import okhttp3.Headers
import com.lanmerix.skywire.ui.shouldExecute

/**
 * Holds four captured values and an id choosing which branch of invoke runs. Each branch casts the
 * fields to the types it expects.
 */
public class HubScreenKtExternalSyntheticLambda16(
    public val `f$0`: Any?,
    public val `f$1`: Any?,
    public val `f$2`: Any?,
    public val `f$3`: Any?,
    public val `$r8$classId`: Int,
) : Function2<Any?, Any?, Any?> {
  /**
   * Arguments are stored out of order: onToggleVpn goes into f$0 and onTabSelected into f$1, with
   * id fixed at 4, which the else branch reads back in that swapped order. The trailing Int is
   * discarded.
   */
  public constructor(
      onTabSelected: Function0<*>?,
      onToggleVpn: Function1<*, *>?,
      onRunBackground: Function1<*, *>?,
      viewModel: HubViewModel?,
      ignored: Int,
  ) : this(onToggleVpn, onTabSelected, onRunBackground, viewModel, 4)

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
      0 -> {
        val state = `f$0` as HubUiState?
        val function = `f$1` as Function0<*>?
        val function1 = `f$2` as Function0<*>?
        val function2 = `f$3` as Function0<*>?
        val composer = p1 as GapComposer
        // p2 is ignored here. Flag 1 is the bit that branches 1 and 3 pass as the first argument
        // of shouldExecute, so the callee runs its body rather than skipping.
        HubScreenKt.VpnHeroCard(state, function, function1, function2, composer,
            Updater.updateChangedFlags(1))
        return unit
      }
      1 -> {
        val modifier = `f$0` as Modifier?
        val state = `f$1` as MutableState<*>?
        val content = `f$2` as ComposableLambdaImpl
        val provider = `f$3` as BasicTextContextMenuProvider
        val composer = p1 as GapComposer
        val changed = p2 as Int
        // When shouldExecute declines, skipToGroupEnd keeps the slot table aligned so earlier
        // remembered values stay in place for the next pass.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // Remembered without a key, so the first state captured is kept for the node's lifetime.
          // Remember calls must keep this order on every pass, because slots are read in sequence.
          var onPositioned = composer.rememberedValue()
          if (onPositioned === empty) {
            onPositioned = DexTabsKtExternalSyntheticLambda29(state, 7)
            composer.updateRememberedValue(onPositioned)
          }
          val positionedModifier = RulerKt.onGloballyPositioned(modifier, onPositioned as Function1<*, *>)
          val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, true)
          val keyHash = composer.compositeKeyHashCode.hashCode()
          val locals = composer.currentCompositionLocalScope()
          val boxModifier = AbsoluteAlignment.materializeModifier(composer, positionedModifier)
          val constructor = ComposeUiNode.Companion.Constructor
          // Creates the layout node on first composition and reuses the existing one afterwards.
          // end(true) at the end of this branch closes it.
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          Updater.set_impl(composer, boxPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
          Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
          Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
          Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
          Updater.set_impl(composer, boxModifier, ComposeUiNode.Companion.SetModifier)
          // Content is emitted before the context menu, so the menu becomes a later child of the
          // same Box.
          content.invoke(composer, 0)
          var menuCallback = composer.rememberedValue()
          if (menuCallback === empty) {
            menuCallback = `TooltipKt$$ExternalSyntheticLambda1`(state, 8)
            composer.updateRememberedValue(menuCallback)
          }
          provider.ContextMenu(menuCallback as Function0<*>, composer, 6)
          composer.end(true)
        } else {
          composer.skipToGroupEnd()
        }
        return unit
      }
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
          val paddedModifier = OffsetKt.padding_3ABfNKs(companion, 16.0f)
          val top = OffsetKt.Top
          val start = Alignment.Companion.Start
          val columnPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
          val columnKeyHash = composer.compositeKeyHashCode.hashCode()
          val columnLocals = composer.currentCompositionLocalScope()
          val columnModifier = AbsoluteAlignment.materializeModifier(composer, paddedModifier)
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
          val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, centerVertically, composer, 48)
          val rowKeyHash = composer.compositeKeyHashCode.hashCode()
          val rowLocals = composer.currentCompositionLocalScope()
          val rowModifier = AbsoluteAlignment.materializeModifier(composer, companion)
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
          var vector = CallbackListener._systemUpdate
          // The vector lives in a static field, so only the first composition in the process runs
          // the path building below.
          if (vector == null) {
            // Vector of 24 by 24 with a 24-unit viewport, so path coordinates map one-to-one onto
            // icon units.
            val builder = ImageVector.Builder("Rounded.SystemUpdate", 24.0f, 24.0f,
                24.0f, 24.0f, 0L, 0, false, 96)
            val color = SolidColor(Color.Black)
            val path = Headers.Builder(1)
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
            ImageVector.Builder.`addPath_oIyEayM$default`(builder, path.namesAndValues, 0, color)
            vector = builder.build()
            CallbackListener._systemUpdate = vector
          }
          val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
          // Tinted with the theme's primary color, read from the local color scheme at composition
          // time.
          IconKt.Icon_ww6aTOc_2(vector, null, null, (composer.consume(colorSchemeLocal) as ColorScheme).primary,
              composer, 48, 4)
          // 12-unit gap between the icon and the title/message column.
          OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
          val textColumnPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
          val textColumnKeyHash = composer.compositeKeyHashCode.hashCode()
          val textColumnLocals = composer.currentCompositionLocalScope()
          val textColumnModifier = AbsoluteAlignment.materializeModifier(composer, companion)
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
          val title = CharsKt.stringResource(R.string.update_notice_title, composer)
          val typographyLocal = TypographyKt.LocalTypography
          TextKt.Text_Nvy7gAk(title, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
              (composer.consume(typographyLocal) as Typography).titleSmall, composer, 0, 0, 131070)
          val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
          TextKt.Text_Nvy7gAk(message, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, 0L, null,
              null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066)
          // Closes the text column, and the next end closes the icon row. Each end(true) pairs
          // with one startReusableNode, innermost first.
          composer.end(true)
          composer.end(true)
          // Vertical 12-unit gap between the text row and the button row.
          OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12.0f))
          // Buttons sit 12 units apart, and the row is pushed to the end edge by the alignment
          // element.
          val buttonArrangement = Arrangement.SpacedAligned(12.0f,
              `ZslControlImpl$$ExternalSyntheticLambda1`(18))
          val end = Alignment.Companion.End
          val alignEnd = HorizontalAlignElement(end)
          val buttonRowPolicy = RowKt.rowMeasurePolicy(buttonArrangement, Alignment.Companion.Top, composer, 6)
          val buttonRowKeyHash = composer.compositeKeyHashCode.hashCode()
          val buttonRowLocals = composer.currentCompositionLocalScope()
          val buttonRowModifier = AbsoluteAlignment.materializeModifier(composer, alignEnd)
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
            tonalClick = UpdateBannerKtExternalSyntheticLambda8(tonalButtonAction, offer, 0)
            composer.updateRememberedValue(tonalClick)
          }
          CardKt.FilledTonalButton(tonalClick as Function0<*>, null, false, null, null, null, null,
              `ComposableSingletons$UpdateBannerKt`.`lambda$1282458820`, composer, 805306368, 510)
          val buttonChanged = composer.changed(buttonAction) or composer.changedInstance(offer)
          var buttonClick = composer.rememberedValue()
          if (buttonChanged || buttonClick === empty) {
            buttonClick = UpdateBannerKtExternalSyntheticLambda8(buttonAction, offer, 1)
            composer.updateRememberedValue(buttonClick)
          }
          CardKt.Button(buttonClick as Function0<*>, null, false, null, null, null, null, null,
              `ComposableSingletons$UpdateBannerKt`.`_lambda$_289091998`, composer, 805306368, 510)
          // Closes the button row, then the outer padded column. This balances the four nodes this
          // branch opened.
          composer.end(true)
          composer.end(true)
        } else {
          composer.skipToGroupEnd()
        }
        return unit
      }
      else -> {
        // Reads f$1 as the Function0 and f$0 as a Function1 because the five-argument constructor
        // stores onTabSelected second.
        val function = `f$1` as Function0<*>?
        val function1 = `f$0` as Function1<*, *>?
        val function2 = `f$2` as Function1<*, *>?
        val model = `f$3` as HubViewModel?
        val composer = p1 as GapComposer
        HubScreenKt.HubScreen(function, function1, function2, model, composer,
            Updater.updateChangedFlags(1))
        return unit
      }
    }
  }
}
