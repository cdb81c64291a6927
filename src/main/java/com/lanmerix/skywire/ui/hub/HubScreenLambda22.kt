package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.JsonBuilder

/**
 * Single-argument lambdas from the hub screen; [classId] selects the body:
 * 0 draws two translucent circles, 1–4 give a grid item the full line span,
 * anything else makes a JSON builder ignore unknown keys.
 */
internal class HubScreenLambda22(
    private val classId: Int,
) : (Any?) -> Any? {

    override fun invoke(
        p1: Any?,
    ): Any? = when (classId) {
        1, 2, 3, 4 -> {
            val scope = p1 as LazyGridItemSpanScope
            GridItemSpan(scope.maxLineSpan)
        }
        0 -> {
            val scope = p1 as DrawScope
            // The dp values need a Density, which DrawScope provides, so toPx() is called inside
            // this receiver.
            with(scope) {
                // At width 300 px and density 2, this circle is centred at (330, −30) with radius
                // 170, so only its lower-left part lies inside the bounds.
                scope.drawCircle(color = Color.White.copy(alpha = 0.10f), radius = 85f.dp.toPx(), center = Offset(scope.size.width + 15f.dp.toPx(), -15f.dp.toPx()))
                scope.drawCircle(color = Color.White.copy(alpha = 0.07f), radius = 60f.dp.toPx(), center = Offset(scope.size.width - 44f.dp.toPx(), scope.size.height + 30f.dp.toPx()))
            }
            Unit
        }
        else -> (p1 as JsonBuilder).run { ignoreUnknownKeys = true }
    }
}
