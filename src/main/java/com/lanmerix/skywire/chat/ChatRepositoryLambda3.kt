/*
 * Implements several small lambdas as one Function1 chosen by op. Op 0 records a read mark in chat
 * state, ops 1 to 3 draw an overlay, a level meter and a progress ring with a packed color, and
 * any other op fills a send form with a full amount.
 */
package com.lanmerix.skywire.chat

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.ui.wallet.SendState
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.wallet.Amounts
import kotlin.math.sqrt

/**
 * The meaning of value and captured depends on op: value is a read mark, packed color bits or a
 * raw amount, and captured is the object each branch casts.
 */
class ChatRepositoryLambda3(val value: Long, val captured: Any?, val op: Int) : Function1<Any?, Any?> {

    /**
     * Holds the same fields with the first two arguments in the other order.
     */
    constructor(captured: Any?, value: Long, op: Int) : this(value, captured, op)

    override fun invoke(arg: Any?): Any? {
        return when (op) {
            0 -> {
                val key = captured as String
                val state = arg as LocalChatState
                // An empty map is replaced by a one-entry map; otherwise the map is copied before
                // the put, so the previous state's map is left as it was.
                val upd = if (state.readUpTo.isEmpty()) mapOf(key to value) else LinkedHashMap(state.readUpTo).also { it[key] = value }
                state.copy(readUpTo = upd)
            }
            1 -> {
                val frac = captured as State<*>
                val scope = arg as DrawScope
                // Out-of-range fractions are clamped, so 1.4 draws at full alpha and -0.2 draws
                // fully transparent.
                val f = (frac.value as Number).toFloat().coerceIn(0f, 1f)
                // value holds the packed Color bits
                scope.drawRect(color = Color(value.toULong()), alpha = f)
            }
            2 -> {
                val levels = captured as List<Float>
                val canvas = arg as DrawScope
                with(canvas) {
                    val barW = 3.dp.toPx()
                    val gap = 2.dp.toPx()
                    val minH = 2.dp.toPx()
                    // only as many bars as fit, newest at the right edge
                    val visible = levels.takeLast((size.width / (barW + gap)).toInt())
                    visible.forEachIndexed { i, amp ->
                        val h = (size.height * sqrt(amp)).coerceAtLeast(minH)
                        // Positions are counted from the right: the last bar starts at width −
                        // (barW + gap), leaving one gap at the right edge.
                        val x = size.width - (visible.size - i) * (barW + gap)
                        // Each bar is centered vertically.
                        val y = (size.height - h) / 2f
                        drawRoundRect(
                            color = Color(value.toULong()),
                            topLeft = Offset(x, y),
                            size = Size(barW, h),
                            cornerRadius = CornerRadius(barW / 2f, barW / 2f),
                        )
                    }
                }
            }
            3 -> {
                val progress = captured as MutableFloatState
                val scope = arg as DrawScope
                with(scope) {
                    val strokeW = 3.dp.toPx()
                    // The arc starts at the top (−90°) and sweeps clockwise by progress × 360, so
                    // 0.25 gives a quarter ring.
                    drawArc(
                        color = Color(value.toULong()),
                        startAngle = -90f,
                        sweepAngle = progress.floatValue * 360f,
                        useCenter = false,
                        topLeft = Offset(strokeW / 2f, strokeW / 2f),
                        size = Size(size.width - strokeW, size.height - strokeW),
                        style = Stroke(width = strokeW, cap = StrokeCap.Round),
                    )
                }
            }
            else -> {
                val coin = captured as CoinSpec
                val s = arg as SendState
                // Formats the raw amount with the coin's exponent and display decimals and removes
                // grouping commas. It also sets sendMax, turns off USD entry and clears any
                // earlier plan error.
                s.copy(
                    amountText = Amounts.format(coin.exponent, coin.displayDecimals, value.toULong()).replace(",", ""),
                    sendMax = true,
                    usdMode = false,
                    planError = null,
                )
            }
        }
    }
}
