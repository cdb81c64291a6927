/*
 * Draws an instruction card with a title, a close button that calls onHide, and body content
 * supplied by the caller. The classId 0 lambda emits a row node by hand, setting its measure
 * policy, composition locals, key hash and modifier through Updater. That row holds the weighted
 * title and an IconButton, and body runs after it. The classId 1 lambda passes the same three
 * values to InstructionCard. Suppressing the visibility checks lets the file reach Compose members
 * such as rowMeasurePolicy and LayoutWeightElement.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.Updater
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.materialize
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.end

// Instruction card lambdas: classId 0 draws the title row and body, classId 1 draws the whole card.
class DexTabsLambda35 : Function2<GapComposer, Int, Unit> {
    /**
     * Set by the constructor used: 0 for the row-and-body lambda, 1 for the whole-card lambda.
     */
    val classId: Int
    val body: ComposableLambdaImpl
    val title: String
    val onHide: Function0<Unit>

    constructor(body: ComposableLambdaImpl, title: String, onHide: Function0<Unit>) {
        this.classId = 0
        this.body = body
        this.title = title
        this.onHide = onHide
    }

    /**
     * The trailing Int only gives this constructor a signature distinct from the first one; its
     * value is never read.
     */
    constructor(title: String, onHide: Function0<Unit>, body: ComposableLambdaImpl, unused: Int) {
        this.classId = 1
        this.title = title
        this.onHide = onHide
        this.body = body
    }

    override fun invoke(composer: GapComposer, changed: Int): Unit {
        // Any classId other than 0, which only the second constructor sets, wraps the whole card
        // in InstructionCard instead of building the row here.
        when (this.classId) {
            0 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Row with the title and a hide button
                    val vertical = Alignment.Companion.CenterVertically
                    val policy = compose(composer) { rowMeasurePolicy(Arrangement.Start, vertical) }
                    // The key hash, current composition locals and materialized modifier are read
                    // before the node starts so they can be written into it below.
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalMap
                    val modifier = composer.materialize(Modifier.Companion)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    // A new node is created only while the composer is inserting. On recomposition
                    // the existing node is reused and the setters below update it.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(map, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(hashCode, ComposeUiNode.SetCompositeKeyHash)
                    // reconcile runs its block on every pass, whereas set applies a value only
                    // when inserting or when the value changed.
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.SetModifier)
                    val titleSmall = compose(composer) { MaterialTheme.typography.titleSmall }
                    val weight = FontWeight.SemiBold
                    // Weight 1 with fill true makes the title take all the width the close button
                    // leaves, which pushes the button to the row's end.
                    val element = LayoutWeightElement(1.0f, true)
                    compose(composer) { Text(this.title, element, fontWeight = weight, style = titleSmall) }
                    compose(composer) { IconButton(this.onHide) { Icon(Icons.Filled.Close, contentDescription = null) } }
                    composer.end(true)
                    // The body is invoked after the row's children, with changed set to 0.
                    this.body.invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> compose(composer) { InstructionCard(this.title, this.onHide, this.body as @Composable () -> Unit) }
        }
        return Unit
    }
}
