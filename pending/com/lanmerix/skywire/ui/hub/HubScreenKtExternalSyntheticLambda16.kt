/*
 * Bundles several composable callbacks into one Function2 object that casts its four captured
 * values back according to the stored class id when invoke runs with a composer and change flags.
 * Id 0 renders the VPN hero card from a UI state and three callbacks. Id 1 builds a box node that
 * tracks its global position, hosts captured content and attaches a context menu. Any other id
 * renders the whole hub screen from tab, VPN and background callbacks plus a view model. The
 * captured fields are set once in the constructor and only read afterward.
 */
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

public class HubScreenKtExternalSyntheticLambda16(
    public val `f$0`: Any?,
    public val `f$1`: Any?,
    public val `f$2`: Any?,
    public val `f$3`: Any?,
    public val `$r8$classId`: Int,
) : Function2<Any?, Any?, Any?> {
  /**
   * Builds the hub-screen variant: onToggleVpn is stored in f$0 and onTabSelected in f$1, which
   * matches the casts in the else branch. The id is fixed at 4 so that branch runs, and the
   * trailing int is never read.
   */
  public constructor(
      onTabSelected: Function0<*>?,
      onToggleVpn: Function1<*, *>?,
      onRunBackground: Function1<*, *>?,
      viewModel: HubViewModel?,
      ignored: Int,
  ) : this(onToggleVpn, onTabSelected, onRunBackground, viewModel, 4)

  /**
   * Drops the unused int and keeps classId, so the caller picks the branch explicitly.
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
    // This is the value rememberedValue returns when a slot has nothing stored yet, and it is
    // compared by identity below.
    val empty = Composer.Companion.Empty
    val unit = Unit
    when (`$r8$classId`) {
      0 -> {
        val state = `f$0` as HubUiState?
        val function = `f$1` as Function0<*>?
        val function1 = `f$2` as Function0<*>?
        val function2 = `f$3` as Function0<*>?
        val composer = p1 as GapComposer
        // Passes updateChangedFlags(1) instead of the incoming flags, so p2 is never read in this
        // branch.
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
        // The low bit, and whether the low two bits differ from 2, decide whether this body runs.
        // For changed = 2 the call receives 0 and false; for changed = 3 it receives 1 and true.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // The callback is created only on first composition and stored in the slot table, so
          // recompositions reuse the same object. The two remembered slots must keep this read
          // order, or each would receive the other's value.
          var onPositioned = composer.rememberedValue()
          if (onPositioned === empty) {
            onPositioned = DexTabsKtExternalSyntheticLambda29(state, 7)
            composer.updateRememberedValue(onPositioned)
          }
          val positionedModifier = RulerKt.onGloballyPositioned(modifier, onPositioned as Function1<*, *>)
          // Children are placed at the top start, and the second argument passes the box's minimum
          // constraints on to them.
          val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, true)
          val keyHash = composer.compositeKeyHashCode.hashCode()
          val locals = composer.currentCompositionLocalScope()
          val boxModifier = AbsoluteAlignment.materializeModifier(composer, positionedModifier)
          val constructor = ComposeUiNode.Companion.Constructor
          // Opens a reusable node group that composer.end(true) closes. A new node is created only
          // while inserting; otherwise the existing node is reused.
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          // The measure policy, locals, key hash and modifier are written before content runs, so
          // the children attach to a fully configured box.
          Updater.set_impl(composer, boxPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
          Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
          Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
          Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
          Updater.set_impl(composer, boxModifier, ComposeUiNode.Companion.SetModifier)
          content.invoke(composer, 0)
          var menuCallback = composer.rememberedValue()
          if (menuCallback === empty) {
            menuCallback = `TooltipKt$$ExternalSyntheticLambda1`(state, 8)
            composer.updateRememberedValue(menuCallback)
          }
          // The menu is emitted after the content, inside the same node group, using the
          // remembered callback built from the shared state.
          provider.ContextMenu(menuCallback as Function0<*>, composer, 6)
          composer.end(true)
        } else {
          // When the body is skipped, the previous node and its remembered values stay as they
          // were.
          composer.skipToGroupEnd()
        }
        return unit
      }
      // Kinds 2 and 3 (the update banner) are in ui/components/UpdateBannerLambda.kt, in the build.
      else -> {
        val function = `f$1` as Function0<*>?
        val function1 = `f$0` as Function1<*, *>?
        val function2 = `f$2` as Function1<*, *>?
        val model = `f$3` as HubViewModel?
        val composer = p1 as GapComposer
        // As in branch 0, the flags are forced to 1 and p2 is not read.
        HubScreenKt.HubScreen(function, function1, function2, model, composer,
            Updater.updateChangedFlags(1))
        return unit
      }
    }
  }
}
