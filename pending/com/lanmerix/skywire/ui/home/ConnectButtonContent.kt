package com.lanmerix.skywire.ui.home

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.theme.ThemeKt
import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * Content of the connect button. It shows a spinner while loading, or a smaller spinner above the
 * label when filling the screen while disconnected with no prompt shown. Otherwise it shows a
 * single label.
 */
class ConnectButtonContent(
    private val fillScreen: Boolean,
    private val loading: Boolean,
    private val state: HomeUiState,
    private val promptShown: Boolean,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(
        p1: GapComposer,
        p2: Int,
    ) {
        // When p2 reports nothing changed, the body is skipped and skipToGroupEnd keeps the
        // earlier output.
        if (p1.shouldExecute(
                p2 and 1,
                (p2 and 3) !=
                    2,
            )
        ) {
            val alignment = Alignment.Companion.Center
            // Filling the screen uses the plain full-size modifier, and the compact button paints
            // the gradient behind itself.
            val modifier =
                if (fillScreen) {
                    SizeKt.FillWholeMaxSize
                } else {
                    ImageKt.`background$default`(SizeKt.FillWholeMaxSize, ThemeKt.SkyButtonGradient)
                }
            // Box layout node holding the button label or progress indicator
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
            val keyHash = p1.compositeKeyHashCode.hashCode()
            val localMap = p1.currentCompositionLocalScope()
            val materializedModifier = AbsoluteAlignment.materializeModifier(p1, modifier)
            val constructor = ComposeUiNode.Companion.Constructor
            // A node is created only on first insertion. On later passes the existing node is
            // reused, and the setters below update it, so they must come after this call.
            p1.startReusableNode()
            if (p1.inserting) {
                p1.createNode(constructor)
            } else {
                p1.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            Updater.set_impl(p1, measurePolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(p1, localMap, setLocals)
            val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            Updater.set_impl(p1, keyHash, setKeyHash)
            val deactivatedAssertion = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
            Updater.reconcile_impl(p1, deactivatedAssertion)
            val setModifier = ComposeUiNode.Companion.SetModifier
            Updater.set_impl(p1, materializedModifier, setModifier)
            val color: Long
            // Each branch opens and closes its own replace group with a distinct key. Without
            // that, switching fillScreen would not keep the slot table stable.
            if (fillScreen) {
                p1.startReplaceGroup(-2107753900)
                // The theme colour is read only when filling the screen. The gradient button
                // always uses white.
                color = (p1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSecondaryContainer
                p1.end(false)
            } else {
                p1.startReplaceGroup(-2107663721)
                p1.end(false)
                color = Color.White
            }
            val companion = Modifier.Companion
            if (loading) {
                p1.startReplaceGroup(-760722378)
                ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                    SizeKt.size_3ABfNKs(companion, 44.0f),
                    color, 4.0f, 0L, 0, 0.0f, p1, 390, 56,
                )
                p1.end(false)
            } else if (fillScreen && !state.connected && !promptShown) {
                p1.startReplaceGroup(-760713477)
                // Column layout node: small indicator above the label
                val horizontal = Alignment.Companion.CenterHorizontally
                val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, horizontal, p1, 48)
                val columnKeyHash = p1.compositeKeyHashCode.hashCode()
                val columnLocalMap = p1.currentCompositionLocalScope()
                val columnModifier = AbsoluteAlignment.materializeModifier(p1, companion)
                p1.startReusableNode()
                if (p1.inserting) {
                    p1.createNode(constructor)
                } else {
                    p1.useNode()
                }
                Updater.set_impl(p1, columnPolicy, setMeasurePolicy)
                Updater.set_impl(p1, columnLocalMap, setLocals)
                Updater.set_impl(p1, columnKeyHash, setKeyHash)
                Updater.reconcile_impl(p1, deactivatedAssertion)
                Updater.set_impl(p1, columnModifier, setModifier)
                ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                    SizeKt.size_3ABfNKs(companion, 28.0f),
                    (p1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary,
                    3.0f, 0L, 0, 0.0f, p1, 390, 56,
                )
                SpacerKt.Spacer(SizeKt.height_3ABfNKs(companion, 10.0f), p1, 6)
                val label = CharsKt.stringResource(R.string.disconnect, p1)
                val titleMedium = (p1.consume(TypographyKt.LocalTypography) as Typography).titleMedium
                TextKt.Text_Nvy7gAk(
                    label, null, color, 0L, null, null, null, 0L, TextAlign(3), 0L, 0,
                    false, 0, 0, titleMedium, p1, 0, 0, 130042,
                )
                // end(true) closes the column node and end(false) closes its replace group, in the
                // reverse order they were opened.
                p1.end(true)
                p1.end(false)
            } else {
                p1.startReplaceGroup(-2106533244)
                // The compact button reads "connect" and the full-screen one reads "disconnect".
                val label = CharsKt.stringResource(if (fillScreen) R.string.disconnect else R.string.connect, p1)
                val titleLarge = (p1.consume(TypographyKt.LocalTypography) as Typography).titleLarge
                TextKt.Text_Nvy7gAk(
                    label, null, color, 0L, null, null, null, 0L, TextAlign(3), 0L, 0,
                    false, 0, 0, titleLarge, p1, 0, 0, 130042,
                )
                p1.end(false)
            }
            // Closes the Box node opened above.
            p1.end(true)
        } else {
            p1.skipToGroupEnd()
        }
    }
}
