/*
 * Flips the send form between coin and USD entry, converting the typed amount with the price and
 * dropping any built plan.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.coinTextFromUsd
import com.lanmerix.wallet.Amounts
import java.math.BigDecimal
import java.math.RoundingMode

/** Switches the send amount between the coin and USD at [price], converting the typed amount. */
class `WalletUiKt$$ExternalSyntheticLambda2`(private val kind: Int, private val spec: CoinSpec, private val price: Double) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val s = o as SendState
        // The coin amount is shifted left by the exponent, multiplied by the price and truncated
        // to cents; for example, 150000000 at exponent 8 and price 20000 gives 30000.00.
        val text = if (s.usdMode) coinTextFromUsd(spec, s.amountText, price)
        else Amounts.parse(s.amountText, spec.exponent)?.let { BigDecimal(it.toString()).movePointLeft(spec.exponent).multiply(BigDecimal.valueOf(price)).setScale(2, RoundingMode.DOWN).toPlainString() }
        // When conversion yields null, the typed text stays.
        return s.copy(amountText = text ?: s.amountText, usdMode = !s.usdMode, plan = null)
    }
}
