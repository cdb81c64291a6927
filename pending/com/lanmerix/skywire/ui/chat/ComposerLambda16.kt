/*
 * Turns one captured amount into a result chosen by classId: half the amount as a horizontal
 * offset, or a SendState copy with one clamped field and the error cleared.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.ui.unit.IntOffset
import com.lanmerix.skywire.ui.wallet.SendState
import kotlin.math.roundToInt

/** Offset and send-state updates driven by [amount], selected by [classId]. */
class ComposerLambda16(
    private val classId: Int,
    private val amount: Float,
) : Function1<Any?, Any> {
    override fun invoke(input: Any?): Any {
        return when (classId) {
            // Rounds half up, so an amount of 15 gives 7.5, then IntOffset(8, 0).
            0 -> IntOffset((amount / 2f).roundToInt(), 0)
            // 4.6 rounds to 5 and is raised to 10, while 250 is cut to 100.
            1 -> (input as SendState).copy(
                sendCoerced = amount.roundToInt().coerceIn(10, 100),
                error = null,
            )
            else -> (input as SendState).copy(
                sendIndex = amount.toInt().coerceAtLeast(1),
                error = null,
            )
        }
    }
}
