/*
 * Lays out payment QR details in one of two arrangements chosen by isDesktop: a row with the QR
 * image beside a vertically scrollable column, or one centered scrollable column with everything
 * stacked. Both arrangements show SendExactly for the amount and coin label, a QrImage of uri, and
 * QrDetails for the address, label and note. The two MutableState holders are read during
 * composition and written only through remembered callbacks handed to QrDetails. Toggling the note
 * or requesting validation therefore flows back here and recomposes this content.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.wallet.QrImage
import kotlin.jvm.functions.Function2
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

class QrDetailsContent(
    private val isDesktop: Boolean,
    private val uri: String,
    private val boxSize: Int,
    private val amount: Double,
    private val coinLabel: String,
    private val address: String,
    private val label: String,
    private val note: String,
    private val noteExpanded: MutableState<Boolean>,
    private val validateAddress: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(composer: Composer, changed: Int) {
    val top = Arrangement.Top
    // When shouldExecute declines, based on bit 0 and whether the two low bits equal 2, the whole
    // group is skipped and the prior layout is kept.
    if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
      val companion = Modifier
      if (isDesktop) {
        // Wide layout: QR code beside a scrollable details column.
        composer.startReplaceGroup(-1177414429)
        val verticalAlignment: Alignment.Vertical = Alignment.Top
        val measurePolicy = compose(composer) { rowMeasurePolicy(Arrangement.Start, verticalAlignment) }
        val hashCode: Int = composer.compositeKeyHashCode.hashCode()
        val currentCompositionLocalMap = composer.currentCompositionLocalMap
        // The row gets the bare Modifier, so it adds no padding or sizing of its own.
        val modifier_1: Modifier = composer.materialize(companion)
        val constructor = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
          composer.createNode(constructor)
        } else {
          composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
        Updater<ComposeUiNode>(composer).set(hashCode, ComposeUiNode.SetCompositeKeyHash)
        Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
        Updater<ComposeUiNode>(composer).set(modifier_1, ComposeUiNode.SetModifier)
        // The image size is boxSize minus 200, clamped to 140..220: boxSize 500 gives 220, 380
        // gives 180, and 300 gives 140.
        compose(composer) { QrImage(uri, maxOf(140, minOf(220, boxSize - 200))) }
        // A 16dp spacer separates the image from the details column.
        compose(composer) { Spacer(companion.width(16.dp)) }
        // The scroll state is remembered, so the column keeps its scroll position across
        // recompositions.
        val modifier_2: Modifier = companion.verticalScroll(compose(composer) { rememberScrollState() })
        val measurePolicy_1 = compose(composer) { columnMeasurePolicy(top, Alignment.Start) }
        val hashCode_1: Int = composer.compositeKeyHashCode.hashCode()
        val currentCompositionLocalMap_1 = composer.currentCompositionLocalMap
        val modifier_3: Modifier = composer.materialize(modifier_2)
        // This second node starts before the row's node ends, which makes the column a child of
        // the row; the two endNode calls below must close them in reverse order.
        composer.startReusableNode()
        if (composer.inserting) {
          composer.createNode(constructor)
        } else {
          composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(measurePolicy_1, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap_1, ComposeUiNode.SetResolvedCompositionLocals)
        Updater<ComposeUiNode>(composer).set(hashCode_1, ComposeUiNode.SetCompositeKeyHash)
        Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
        Updater<ComposeUiNode>(composer).set(modifier_3, ComposeUiNode.SetModifier)
        compose(composer) { SendExactly(amount, coinLabel) }
        // Reading both states here makes this composition depend on them, and QrDetails receives
        // plain snapshots of the values.
        val isNoteExpanded: Boolean = noteExpanded.value
        val isValidateAddress: Boolean = validateAddress.value
        // The callback is created only on the first composition and reused afterwards. The two
        // rememberedValue calls use consecutive slots, so their order must not change and neither
        // may become conditional.
        var onValidate: Any? = composer.rememberedValue()
        if (onValidate === Composer.Empty) {
          // Validation can only be switched on from here; nothing in this file resets it to false.
          onValidate = { validateAddress.value = true }
          composer.updateRememberedValue(onValidate)
        }
        var onNoteExpandedChange: Any? = composer.rememberedValue()
        if (onNoteExpandedChange === Composer.Empty) {
          // The note's expanded flag takes whatever value QrDetails reports.
          onNoteExpandedChange = { expanded: Boolean -> noteExpanded.value = expanded }
          composer.updateRememberedValue(onNoteExpandedChange)
        }
        compose(composer) { QrDetails(address, coinLabel, label, isNoteExpanded, note, isValidateAddress, onValidate as () -> Unit, onNoteExpandedChange as (Boolean) -> Unit) }
        // The first endNode closes the details column and the second closes the row.
        composer.endNode()
        composer.endNode()
        // This closes the replace group opened for the wide layout.
        composer.endReplaceGroup()
      } else {
        // Narrow layout: everything stacked in one centered, scrollable column.
        composer.startReplaceGroup(-1176747092)
        // Here the entire stacked column scrolls, rather than only the details part.
        val modifier_4: Modifier = companion.verticalScroll(compose(composer) { rememberScrollState() })
        // Children are centered horizontally, unlike the start-aligned details column in the wide
        // layout.
        val horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally
        val measurePolicy_2 = compose(composer) { columnMeasurePolicy(top, horizontalAlignment) }
        val hashCode_2: Int = composer.compositeKeyHashCode.hashCode()
        val currentCompositionLocalMap_2 = composer.currentCompositionLocalMap
        val modifier_5: Modifier = composer.materialize(modifier_4)
        composer.startReusableNode()
        if (composer.inserting) {
          // This branch passes ComposeUiNode.Constructor directly, because the shared constructor
          // value exists only in the wide branch.
          composer.createNode(ComposeUiNode.Constructor)
        } else {
          composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(measurePolicy_2, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(currentCompositionLocalMap_2, ComposeUiNode.SetResolvedCompositionLocals)
        Updater<ComposeUiNode>(composer).set(hashCode_2, ComposeUiNode.SetCompositeKeyHash)
        Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
        Updater<ComposeUiNode>(composer).set(modifier_5, ComposeUiNode.SetModifier)
        // The amount line sits above the image, and the image keeps a fixed size of 220 whatever
        // boxSize is.
        compose(composer) { SendExactly(amount, coinLabel) }
        compose(composer) { QrImage(uri, 220) }
        val isNoteExpanded: Boolean = noteExpanded.value
        val isValidateAddress: Boolean = validateAddress.value
        // These callbacks are remembered under the same rules as in the wide layout, in their own
        // replace group.
        var onValidate: Any? = composer.rememberedValue()
        if (onValidate === Composer.Empty) {
          onValidate = { validateAddress.value = true }
          composer.updateRememberedValue(onValidate)
        }
        var onNoteExpandedChange: Any? = composer.rememberedValue()
        if (onNoteExpandedChange === Composer.Empty) {
          onNoteExpandedChange = { expanded: Boolean -> noteExpanded.value = expanded }
          composer.updateRememberedValue(onNoteExpandedChange)
        }
        compose(composer) { QrDetails(address, coinLabel, label, isNoteExpanded, note, isValidateAddress, onValidate as () -> Unit, onNoteExpandedChange as (Boolean) -> Unit) }
        // Only one node was started in this layout, so a single endNode closes it before the
        // replace group ends.
        composer.endNode()
        composer.endReplaceGroup()
      }
    } else {
      // Skipping keeps whichever layout was composed last, until isDesktop or the stored values
      // cause a rerun.
      composer.skipToGroupEnd()
    }
  }
}
