package com.lanmerix.skywire.testing

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.text.TextLayoutResult

/**
 * Whether each text [label] on the screen is laid out whole on one line inside the screen's width.
 * Text is measured as a phone measures it only under native graphics (@GraphicsMode NATIVE).
 */
fun SemanticsNodeInteractionsProvider.fitsOnOneLine(label: String): Boolean {
    val right = onRoot().fetchSemanticsNode().boundsInRoot.right
    val nodes = onAllNodesWithText(label, useUnmergedTree = true).fetchSemanticsNodes()
    return nodes.isNotEmpty() && nodes.all { node ->
        val layout = mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single()
        layout.lineCount == 1 && !layout.didOverflowHeight && node.boundsInRoot.right <= right
    }
}
