/*
 * Supplies numerator divided by denominator, clamped into 0..1; for example, 3 over 4 gives 0.75
 * and 5 over 4 gives 1.
 */
package com.lanmerix.skywire.ui.dex

import kotlin.jvm.functions.Function0

class CoerceRatioProvider(
    private val numerator: Int,
    private val denominator: Int,
) : Function0<Float> {
  override fun invoke(): Float =
      (numerator.toFloat() / denominator.toFloat()).coerceIn(0.0F, 1.0F)
}
