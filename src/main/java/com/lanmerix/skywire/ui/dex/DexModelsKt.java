/*
 * Lookup tables and string helpers for exchange screens. It covers coin-to-scheme and in-flight
 * status tables, decimal formatting and parsing, market key checks, and shortening of long
 * identifiers for display.
 */
package com.lanmerix.skywire.ui.dex;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public abstract class DexModelsKt {
    /** maps a coin symbol to its wallet URI scheme */
    public static final Map URI_SCHEMES;

    /** trade statuses that are still in flight */
    public static final Set IN_FLIGHT_STATUSES;
    static {
        // Keys are upper-case symbols, so a lookup must use that case.
        URI_SCHEMES = MapsKt.mapOf(new Pair("BTC", "bitcoin"), new Pair("LTC", "litecoin"), new Pair("DOGE", "dogecoin"), new Pair("DASH", "dash"), new Pair("BCH", "bitcoincash"), new Pair("SKY", "lanmerix"));
        IN_FLIGHT_STATUSES = ArraysKt.toSet(new String[]{"pending_payment", "paid", "confirmed"});
    }

    /** plain decimal text without trailing zeros; empty for NaN or infinite values */
    public static final String dexNumber(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return "";
        }
        // Building from the shortest double text, not from the binary value, keeps 0.1 as 0.1
        // instead of its long exact expansion.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(d));
        // Any zero, including -0.0 (which parses with scale 1), becomes unscaled zero, so the
        // result is 0.
        if (bigDecimal.signum() == 0) {
            bigDecimal = new BigDecimal(BigInteger.ZERO, 0);
        } else {
            // 100.0 strips to 1E+2, which toPlainString turns back into 100. 1.50 becomes 1.5.
            bigDecimal = bigDecimal.stripTrailingZeros();
        }
        String plainString = bigDecimal.toPlainString();
        return plainString;
    }

    /** a compressed public key: 66 hex characters starting with 02 or 03 */
    public static final boolean isMarketPk(String str) {
        if (str.length() != 66 || (!StringsKt.startsWith(str, "02", false) && !StringsKt.startsWith(str, "03", false))) {
            return false;
        }
        // The scan also covers the prefix and accepts upper- and lower-case hex, so a 'g' or a
        // space fails the check.
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (!Character.isDigit(charAt) && (('a' > charAt || charAt >= 'g') && ('A' > charAt || charAt >= 'G'))) {
                return false;
            }
        }
        return true;
    }

    public static final Double parseDecimal(String str) {
        String obj = StringsKt.trim(str).toString();
        // Every comma becomes a dot, so 1,5 gives 1.5, but 1,000.5 turns into 1.000.5 and yields
        // null.
        String replace = obj.replace(',', '.');
        Double parsed = StringsKt.toDoubleOrNull(replace);
        // Text that overflows, such as 1e400, parses to infinity, and NaN fails the comparison, so
        // both return null.
        return (parsed != null && Math.abs(parsed.doubleValue()) <= Double.MAX_VALUE) ? parsed : null;
    }

    public static final String shortId(String str) {
        // A longer id keeps its first 8 characters plus one marker character, so a 20-character id
        // becomes 9 characters.
        return str.length() <= 12 ? str : StringsKt.take(str, 8) + (char) 8230;
    }

    public static final String shortKey(String str) {
        return str.length() <= 14 ? str : StringsKt.take(str, 8) + (char) 8230 + StringsKt.takeLast(str, 4);
    }

    public static final String shortMarketPk(String str) {
        // A 66-character market key shortens to 15 characters: the first 8, the marker, and the
        // last 6.
        return str.length() <= 20 ? str : StringsKt.take(str, 8) + (char) 8230 + StringsKt.takeLast(str, 6);
    }
}
