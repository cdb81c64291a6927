package com.lanmerix.wallet

/**
 * Whole-coin formatting and parsing for a coin with `decimals` fractional digits.
 * These helpers sit between base-unit amounts and the whole-coin text the UI shows.
 */
internal object Amounts {

    /**
     * With 6 decimals: `2_500_000u -> "2.5"`, `3_000_000u -> "3"`. Trailing fraction zeros are trimmed
     * down to [minFraction] digits; a negative [minFraction] keeps all [decimals] digits.
     * The whole part is grouped by thousands.
     */
    fun format(decimals: Int, minFraction: Int, value: ULong): String {
        var scale = 1uL
        repeat(decimals) { scale *= 10uL }
        val whole = value / scale
        val keep = if (minFraction < 0) decimals else minFraction
        var frac = (value % scale).toString().padStart(decimals, '0')
        while (frac.length > keep && frac.endsWith('0')) frac = frac.dropLast(1)
        val wholeStr = groupThousands(whole.toString())
        return if (frac.isEmpty()) wholeStr else "$wholeStr.$frac"
    }

    /** `"1234567" -> "1,234,567"`. */
    fun groupThousands(digits: String): String {
        val builder = StringBuilder()
        digits.forEachIndexed { index, c ->
            if (index > 0 && (digits.length - index) % 3 == 0) builder.append(',')
            builder.append(c)
        }
        return builder.toString()
    }

    /**
     * `"2.5", 6 -> 2_500_000u`. Accepts a plain decimal string (no sign, no exponent).
     * Truncates nothing: a fraction with more than [decimals] digits is rejected. Returns null on
     * junk or overflow.
     */
    fun parse(text: String, decimals: Int): ULong? {
        val s = text.trim()
        if (s.isEmpty()) return null
        if (s.count { it == '.' } > 1) return null
        val parts = s.split('.')
        val whole = parts[0].ifEmpty { "0" }
        val frac = if (parts.size == 2) parts[1] else ""
        if (whole.any { !it.isDigit() } || frac.any { !it.isDigit() }) return null
        if (frac.length > decimals) return null
        val fracPadded = frac.padEnd(decimals, '0')

        return try {
            var scale = 1L
            repeat(decimals) { scale *= 10L }
            // whole * scale. detect overflow via division (Long multiply wraps silently otherwise).
            val wholeVal = whole.toULong().toLong()
            val wholeScaled = wholeVal * scale
            if (wholeVal != 0L && java.lang.Long.divideUnsigned(wholeScaled, wholeVal) != scale) return null
            val fracVal = if (fracPadded.isEmpty()) 0L else fracPadded.toULong().toLong()
            val total = wholeScaled + fracVal
            if (java.lang.Long.compareUnsigned(total, wholeScaled) < 0) return null // unsigned overflow
            total.toULong()
        } catch (e: NumberFormatException) {
            null
        }
    }
}
