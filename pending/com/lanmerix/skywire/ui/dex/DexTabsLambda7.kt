/*
 * Bundles five small bodies, selected by id, that all work on the one MutableState passed in. They
 * are a composable history section for the DEX tab, two callbacks that write a transform origin
 * into the state, a composable trailing icon driven by a Boolean state, and a composable
 * play/pause icon driven by a LogUiState. The composable cases take the composer and an Int of
 * change flags, and they call skipToGroupEnd whenever shouldExecute says no work is needed. The
 * icon vectors are built on first use and cached in static fields, so later compositions reuse
 * them.
 */
package com.lanmerix.skywire.ui.dex

import androidx.activity.compose.BackHandlerKt
import androidx.biometric.internal.BiometricViewModel
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda1`
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.IntRect
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.call.CallScreenSynthetic0
import com.lanmerix.skywire.ui.logs.LogUiState
import kotlin.text.CharsKt
import okhttp3.Headers
import com.lanmerix.skywire.ui.shouldExecute

@Suppress("UNCHECKED_CAST")
class DexTabsLambda7(val state: MutableState<*>, val id: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The type expected in state differs per id and is checked only by runtime casts, so an
     * instance built with the wrong kind of state fails only when invoke runs.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        when (id) {
            0 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                // A value of 2 in the low two bits marks a call with no changed inputs, which is
                // what lets shouldExecute decide to skip the group.
                if (composer.shouldExecute(1 and intValue, (intValue and 3) != 2)) {
                    DexTabsKt.SectionTitle(CharsKt.stringResource(R.string.dex_history_title, composer), composer, 0)
                    val companion = Modifier.Companion
                    DexWidgetsKt.DexHint(CallScreenSynthetic0.heightSpacerAndString(6.0f, R.string.dex_history_body, composer, composer, companion), null, composer, 0)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 10.0f))
                    // The click handler is created only the first time this slot is composed and
                    // is then read back from the composer, so recompositions hand the button the
                    // same instance that captures state.
                    var onClick = composer.rememberedValue()
                    if (onClick == Composer.Companion.Empty) {
                        onClick = `TooltipKt$$ExternalSyntheticLambda1`(state, 17)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.FilledTonalButton(onClick as Function0<*>, null, false, null, null, null, null, ComposableSingletons.`_lambda$_968063723`, composer, 805306374, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Cases 1 and 2 do the same work: they derive a transform origin from the two
            // rectangles given and publish it through state, so anything reading that state
            // recomposes.
            1 -> {
                (state as MutableState<Any?>).value = TransformOrigin(CardKt.calculateTransformOrigin(o as IntRect, o1 as IntRect))
                return Unit
            }
            2 -> {
                (state as MutableState<Any?>).value = TransformOrigin(CardKt.calculateTransformOrigin(o as IntRect, o1 as IntRect))
                return Unit
            }
            3 -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The icon reflects the current Boolean in state; any other value type makes
                    // the cast throw.
                    TabRowDefaults.`INSTANCE$1`.TrailingIcon(state.value as Boolean, null, composer, 384)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = o as GapComposer
                val intValue = o1 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val vector: ImageVector
                    // following selects the icon, showing pause while logs are being followed and
                    // play otherwise.
                    if ((state.value as LogUiState).following) {
                        // Pause icon, built once and cached
                        var pause = BiometricViewModel.CallbackListener._pause
                        // A null field means the vector has not been built yet; the result is
                        // stored back, so later calls skip the building.
                        if (pause == null) {
                            val builder = ImageVector.Builder("Filled.Pause", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val color = SolidColor(Color.Black)
                            val path = Headers.Builder(1)
                            // Two filled bars in the 24-unit viewport, at x 6 to 10 and x 14 to
                            // 18, each spanning y 5 to 19.
                            path.moveTo(6.0f, 19.0f)
                            path.horizontalLineToRelative(4.0f)
                            path.lineTo(10.0f, 5.0f)
                            path.lineTo(6.0f, 5.0f)
                            path.verticalLineToRelative(14.0f)
                            path.close()
                            path.moveTo(14.0f, 5.0f)
                            path.verticalLineToRelative(14.0f)
                            path.horizontalLineToRelative(4.0f)
                            path.lineTo(18.0f, 5.0f)
                            path.horizontalLineToRelative(-4.0f)
                            path.close()
                            ImageVector.Builder.`addPath_oIyEayM$default`(builder, path.namesAndValues, 0, color)
                            pause = builder.build()
                            BiometricViewModel.CallbackListener._pause = pause
                        }
                        vector = pause
                    } else {
                        // Play icon, built once and cached
                        var playArrow = BackHandlerKt._playArrow
                        if (playArrow == null) {
                            val builder = ImageVector.Builder("Filled.PlayArrow", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val color = SolidColor(Color.Black)
                            val nodes = ArrayList<PathNode>(32)
                            // Traces a triangle: start at (8,5), move down 14 to (8,19), move by
                            // (11,-7) to (19,12), then close back to the start.
                            nodes.add(PathNode.MoveTo(8.0f, 5.0f))
                            nodes.add(PathNode.RelativeVerticalTo(14.0f))
                            nodes.add(PathNode.RelativeLineTo(11.0f, -7.0f))
                            nodes.add(PathNode.Close)
                            ImageVector.Builder.`addPath_oIyEayM$default`(builder, nodes, 0, color)
                            playArrow = builder.build()
                            BackHandlerKt._playArrow = playArrow
                        }
                        vector = playArrow
                    }
                    // The content description repeats the same following test, so the spoken text
                    // always matches the icon drawn.
                    IconKt.Icon_ww6aTOc_2(
                        vector,
                        CharsKt.stringResource(if ((state.value as LogUiState).following) R.string.logs_pause else R.string.logs_follow, composer),
                        null,
                        0L,
                        composer,
                        0,
                        12
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
