/*
 * Adapts address and payment details into a composable lambda. By kind, it composes AddressBlock
 * (kind 0) or PaymentQrDialog (any other kind), passing the same five values and the stored
 * callback.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.compose
import kotlin.jvm.functions.Function2

class AddressOrPaymentQrContent(
    private val address: String,
    private val amount: Double,
    private val label: String,
    private val detail: String,
    private val note: String,
    private val callback: Function<*>,
    changedFlags: Int,
    private val kind: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * callback is cast to the arity the chosen branch expects: (String) -> Unit for kind 0 and () ->
   * Unit otherwise. A callback of the other arity fails the cast with ClassCastException.
   */
  override fun invoke(composer: Composer, changed: Int) =
      when (kind) {
        0 -> compose(composer) { AddressBlock(
            address,
            amount,
            label,
            detail,
            note,
            @Suppress("UNCHECKED_CAST") (callback as (String) -> Unit),
        ) }
        else -> compose(composer) { PaymentQrDialog(
            address,
            amount,
            label,
            detail,
            note,
            @Suppress("UNCHECKED_CAST") (callback as () -> Unit),
        ) }
      }
}
