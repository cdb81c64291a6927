/*
 * Supplies two pieces of composable content for the chat composer, chosen by classId: a
 * recording-mode icon whose image and label follow the boolean state, and a text button whose
 * click handler is stored once in the composer's remembered slot. The icon branch builds a
 * rounded-square vector only on first use and keeps it in the file-level cropSquareIcon, so later
 * compositions reuse that ImageVector. Each branch runs its content only when shouldExecute
 * agrees, and otherwise skips to the end of its group.
 */
package com.lanmerix.skywire.ui.chat

import androidx.biometric.internal.BiometricViewModel
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.composer.gapbuffer.changelist.ChangeList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import okhttp3.Headers
import com.lanmerix.skywire.ui.shouldExecute
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.compose
import androidx.compose.material3.Icon

/** The cropSquare icon, built on first use. */
private var cropSquareIcon: ImageVector? = null

/** Composable content lambdas of the chat composer, selected by [classId]. */
class ComposerLambda10(
    private val state: MutableState<Boolean>,
    private val classId: Int,
) : Function2<GapComposer, Int, Unit> {
    override fun invoke(composer: GapComposer, changed: Int) {
        when (classId) {
            0 -> {
                // The second argument is true unless the low two bits of changed equal 2, so
                // changed = 2 gives false and changed = 3 gives true; when shouldExecute returns
                // false the else branch below runs instead.
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // When state.value is true, the filled unchecked radio button and
                    // chat_rec_round are shown; otherwise the square icon and chat_rec_square are
                    // shown. The elvis means the builder runs only while cropSquareIcon is still
                    // null, and also() stores the result.
                    compose(composer) { Icon(if (state.value) Icons.Filled.RadioButtonUnchecked
                        else cropSquareIcon ?: ImageVector.Builder(
                            name = "Rounded.CropSquare",
                            defaultWidth = 24f.dp,
                            defaultHeight = 24f.dp,
                            viewportWidth = 24f,
                            viewportHeight = 24f,
                        ).apply {
                            // Icon applies its own tint, so this black fill only sets the shape's
                            // coverage.
                            val color = SolidColor(Color.Black)
                            val path = PathBuilder()
                            // Outer contour: a 16×16 square from (4,4) to (20,20) with 2-unit
                            // rounded corners.
                            path.moveTo(18.0f, 4.0f)
                            path.lineTo(6.0f, 4.0f)
                            path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                            path.verticalLineToRelative(12.0f)
                            path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                            path.horizontalLineToRelative(12.0f)
                            path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                            path.lineTo(20.0f, 6.0f)
                            path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                            path.close()
                            // Inner contour: a square from (6,6) to (18,18) with 1-unit corners.
                            // It runs the opposite way around from the outer one, so under
                            // addPath's default non-zero fill the inside stays empty and only a
                            // 2-unit frame is drawn.
                            path.moveTo(17.0f, 18.0f)
                            path.lineTo(7.0f, 18.0f)
                            path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                            path.lineTo(6.0f, 7.0f)
                            path.curveToRelative(0.0f, -0.55f, 0.45f, -1.0f, 1.0f, -1.0f)
                            path.horizontalLineToRelative(10.0f)
                            path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                            path.verticalLineToRelative(10.0f)
                            path.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f)
                            path.close()
                            addPath(
                                pathData = path.nodes,
                                fill = color,
                            )
                        }.build().also { cropSquareIcon = it }, stringResource(if (state.value) R.string.chat_rec_round else R.string.chat_rec_square)) }
                } else {
                    // With nothing to recompute, the content emitted earlier in this group is
                    // kept.
                    composer.skipToGroupEnd()
                }
                return
            }
            else -> {
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // On the first composition the slot holds Composer.Empty, so the callback is
                    // created and stored. Later recompositions read back that same instance
                    // instead of allocating a new one.
                    var onClick = composer.rememberedValue()
                    if (onClick === Composer.Empty) {
                        onClick = ChatHomeLambda5(state, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    // The click handler is the remembered callback, and the button's label comes
                    // from a shared singleton lambda.
                    CardKt.TextButton(
                        onClick as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$ChatDialogsKt`.`_lambda$_19555819`,
                        composer,
                        805306374,
                        510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return
            }
        }
    }
}
