/*
 * Converts between USD and coin amounts with BigDecimal. One method turns typed USD text into coin
 * text. The other prices an unsigned count of base units as a USD currency string.
 */
package com.lanmerix.skywire.wallet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import kotlin.text.StringsKt;

public abstract class WalletPricesKt {

    public static String coinTextFromUsd(CoinSpec spec, String usd, double priceUsd) {
        spec.getClass();
        usd.getClass();
        if ((priceUsd <= 0)) return null;
        BigDecimal value;
        try { value = new BigDecimal(StringsKt.trim(usd).toString()); } catch (NumberFormatException e) { return null; }
        if (((value.signum() <= 0))) return null;
        // The scale is the coin's display decimals, rounded down, so 10 USD at price 3 with 2
        // decimals gives 3.33.
        BigDecimal coin = value.divide(BigDecimal.valueOf(priceUsd), spec.getDisplayDecimals(), RoundingMode.DOWN);
        // Zero prints as plain 0. Other values lose trailing zeros, so 1.50 becomes 1.5 and 10 is
        // never written as 1E+1.
        return (coin.signum() == 0 ? BigDecimal.ZERO : coin.stripTrailingZeros()).toPlainString();
    }

    // the amount is an unsigned count of base units
    public static String usdText_z13BHRw(CoinSpec spec, long amountUnsigned, double priceUsd) {
        spec.getClass();
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(Currency.getInstance("USD"));
        return format.format(new BigDecimal(Long.toUnsignedString(amountUnsigned)).movePointLeft(spec.getExponent()).multiply(BigDecimal.valueOf(priceUsd)));
    }
}
