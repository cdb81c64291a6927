/*
 * Draws one of two composable bodies, chosen by the variant number given at construction, and
 * casts the captured value to the type that body needs. Variant 0 shows a bold label whose text
 * resource depends on whether the captured PaymentRequest has a uri. Any other variant builds a
 * full-width rounded row holding an error icon and the captured message. Both bodies ask
 * shouldExecute whether to emit, and otherwise call skipToGroupEnd so the earlier output stays in
 * place. The scope argument is never read.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.biometric.utils.ErrorUtils
import androidx.camera.camera2.adapter.`ZslControlImpl$$ExternalSyntheticLambda1`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight

import com.lanmerix.skywire.R

import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute

/**
 * The captured value must match the variant: a PaymentRequest for 0 and a String for any other
 * number. A mismatch throws ClassCastException at the cast.
 */
class WalletReceiveKtExternalSyntheticLambda20(
    private val variant: Int,
    private val captured: Any?
) : (Any, GapComposer, Int) -> Unit {

    override fun invoke(scope: Any, composer: GapComposer, changed: Int) {
        when (variant) {
            0 -> {
                // Label of the copy button
                val request = captured as PaymentRequest
                // When shouldExecute returns false, nothing is emitted and the else branch skips
                // the group instead.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // A null uri picks wallet_copy and a non-null uri picks wallet_request_copy.
                    // The string is resolved through the composer, so it follows the current
                    // resources.
                    TextKt.Text_Nvy7gAk(CharsKt.stringResource(if (request.uri != null) R.string.wallet_request_copy else R.string.wallet_copy, composer), null, 0L, 0L, null, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 262078)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Error banner: icon and message in a rounded row
                val message = captured as String
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The chain is fill max width, then 16 of top padding only, then a clip to
                    // corners of radius 12. Because the clip comes after the padding, the rounded
                    // area starts below the 16 gap.
                    val clipped = ClipKt.clip(OffsetKt.`padding_qDBjuR0$default`(SizeKt.FillWholeMaxWidth, 0.0f, 16.0f, 0.0f, 0.0f, 13), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f))
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    // The errorContainer fill uses a rectangle shape, so the rounded look comes
                    // only from the earlier clip. It then pads the content by 14 horizontally and
                    // 13 vertically.
                    val rowModifier = OffsetKt.padding_VpY3zN4(ImageKt.background_bw27NRU(clipped, (composer.consume(colorSchemeLocal) as ColorScheme).errorContainer, ColorKt.RectangleShape), 14.0f, 13.0f)
                    // Children are spaced 9 apart and aligned to the row's top.
                    val measurePolicy = RowKt.rowMeasurePolicy(Arrangement.SpacedAligned(9.0f, `ZslControlImpl$$ExternalSyntheticLambda1`(18)), Alignment.Top, composer, 6)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    val constructor = ComposeUiNode.Constructor
                    // A new node is created only while inserting; otherwise the existing node is
                    // reused. This must stay paired with composer.end(true) below.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // Measure policy, composition locals, key hash and modifier are written into
                    // the node before any child is emitted.
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // The icon is 16 in size, tinted onErrorContainer, and has a null content
                    // description.
                    IconKt.Icon_ww6aTOc_2(ErrorUtils.getErrorOutline(), null, SizeKt.size_3ABfNKs(Modifier, 16.0f), (composer.consume(colorSchemeLocal) as ColorScheme).onErrorContainer, composer, 432, 0)
                    val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(message, null, (composer.consume(colorSchemeLocal) as ColorScheme).onErrorContainer, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066)
                    // Closes the node begun by startReusableNode, so the icon and text become the
                    // row's children.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
