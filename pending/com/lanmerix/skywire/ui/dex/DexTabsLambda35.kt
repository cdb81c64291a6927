package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.Updater
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import com.lanmerix.skywire.ui.shouldExecute

// Instruction card lambdas: classId 0 draws the title row and body, classId 1 draws the whole card.
class DexTabsLambda35 : Function2<GapComposer, Int, Unit> {
    val classId: Int
    val body: ComposableLambdaImpl
    val title: String
    val onHide: Function0<Unit>

    /**
     * Builds classId 0, the card's inner content: the title row followed by the body.
     */
    constructor(body: ComposableLambdaImpl, title: String, onHide: Function0<Unit>) {
        this.classId = 0
        this.body = body
        this.title = title
        this.onHide = onHide
    }

    /**
     * The trailing Int is ignored and only selects this constructor, which builds classId 1, the
     * whole card.
     */
    constructor(title: String, onHide: Function0<Unit>, body: ComposableLambdaImpl, unused: Int) {
        this.classId = 1
        this.title = title
        this.onHide = onHide
        this.body = body
    }

    override fun invoke(composer: GapComposer, changed: Int): Unit {
        when (this.classId) {
            0 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Row with the title and a hide button
                    val vertical = Alignment.Companion.CenterVertically
                    val policy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, composer, 48)
                    // The row layout is expanded inline. Key hash, locals and modifier are
                    // gathered before the node starts, then written into it in the order below.
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalScope()
                    val modifier = AbsoluteAlignment.materializeModifier(composer, Modifier.Companion)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    // A node is created on first composition. On recomposition the existing node
                    // is reused and the values below are applied to it.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    val titleSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).titleSmall
                    val weight = FontWeight.SemiBold
                    // Weight 1 with fill makes the title take all the width the button leaves,
                    // pushing the hide button to the row's end.
                    val element = LayoutWeightElement(1.0f, true)
                    TextKt.Text_Nvy7gAk(this.title, element, 0L, 0L, null, weight, null, 0L, null, 0L, 0, false, 0, 0, titleSmall, composer, 1572864, 0, 131004)
                    CardKt.IconButton(this.onHide, null, false, null, null, `ComposableSingletons$DexTabsKt`.`_lambda$_1215497808`, composer, 1572864, 62)
                    // Closes the row node. Body runs after it, so body content becomes a sibling
                    // of the row rather than part of it.
                    composer.end(true)
                    this.body.invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> InstructionCard(this.title, this.onHide, this.body, composer, Updater.updateChangedFlags(385))
        }
        return Unit
    }
}
