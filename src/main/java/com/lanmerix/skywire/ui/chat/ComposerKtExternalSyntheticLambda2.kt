/*
 * Acts as one of two one-argument callbacks chosen by variant, and both ignore their input.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

import kotlin.math.roundToInt

class ComposerKtExternalSyntheticLambda2(val variant: Int, val captured: Any?) : (Any?) -> Any {
    @Override
    public override fun invoke(input: Any?): Any {
        when (variant) {
            0 -> {
                // Offset of 64dp upwards, packed as x = 0 and y = -px
                val density = captured as Density
                // At density 2, 64dp is 128px. Masking -128 to its low 32 bits leaves the high
                // half zero, so x is 0 and y is -128.
                val packed = (-with(density) { 64.dp.toPx() }.roundToInt()).toLong() and 0xffffffffL
                return IntOffset(packed)
            }
            else -> {
                // Every variant other than 0 lands here and adds one to the captured counter.
                val state = captured as MutableIntState
                state.intValue = state.intValue + 1
                return Unit
            }
        }
    }
}
