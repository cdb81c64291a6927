package com.lanmerix.skywire.ui.wallet;

import com.lanmerix.skywire.wallet.CoinSpec;

import java.math.BigDecimal;
import java.math.BigInteger;

public abstract class WalletPaymentKt {
    /** Plain-text amount if it is positive and fits the coin's decimal precision, otherwise null. */
    public static final String amountFor(CoinSpec spec, BigDecimal amount) {
        BigDecimal normalized;
        // Zero gets a fixed scale of 0 instead of going through stripTrailingZeros.
        if (amount.signum() == 0) {
            normalized = new BigDecimal(BigInteger.ZERO, 0);
        } else {
            normalized = amount.stripTrailingZeros();
        }
        // Zero, negative amounts and amounts with too many decimals are rejected. With exponent 6,
        // 1.2300 strips to 1.23 (scale 2) and passes, but 0.0000001 has scale 7 and returns null.
        if (normalized.signum() <= 0 || normalized.scale() > spec.getExponent()) {
            return null;
        }
        // toPlainString avoids exponent form: 100 strips to 1E+2 (scale -2) but is still returned
        // as "100".
        return normalized.toPlainString();
    }
}
