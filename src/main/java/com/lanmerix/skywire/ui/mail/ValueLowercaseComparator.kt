/*
 * Orders map entries by their String values, compared case-insensitively through root-locale
 * lowercasing; any other input fails the casts.
 */
package com.lanmerix.skywire.ui.mail

import java.util.Comparator
import java.util.Locale

internal class ValueLowercaseComparator<T> : Comparator<T> {
    override fun compare(value: T, value2: T): Int {
        val locale = Locale.ROOT
        return ((value as Map.Entry<*, *>).value as String).lowercase(locale).compareTo(
            ((value2 as Map.Entry<*, *>).value as String).lowercase(locale)
        )
    }
}
