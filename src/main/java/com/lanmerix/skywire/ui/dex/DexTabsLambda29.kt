/*
 * Adapts a one-argument callback to a captured MutableState. The classId, fixed at construction,
 * chooses how the argument is cast and what is written. Most branches overwrite state.value with
 * the argument, in some cases after filtering or truncating it. Branches 1 and 4 instead treat the
 * stored value as a function and call it. Every branch except 3 dereferences state with !!, so it
 * throws when state is null.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

import kotlin.jvm.functions.Function1

// Callbacks that write their argument (sometimes filtered) into a captured state; classId selects which.
class DexTabsLambda29(
    val state: MutableState<Any?>?,
    val classId: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (classId) {
            0 -> {
                val v = value as String
                state!!.value = v
            }

            1 -> {
                val f = value as Float
                // Here the state holds a function: the Float is passed to it, and its Number
                // result becomes the return value, so a Double result of 2.5 comes back as 2.5f.
                // This is the only branch that returns something other than Unit.
                return ((state!!.value as Function1<Any?, Any?>).invoke(f) as Number).toFloat()
            }

            3 -> {
                // This is the only branch that tolerates a null state, since the safe call skips
                // the write. A null list is stored as it is.
                val it = value as List<*>?
                state?.value = it
            }

            4 -> {
                // The Offset, which may be null, is handed to the stored function, and nothing is
                // written to the state.
                val offset = value as Offset?
                (state!!.value as Function1<Any?, Any?>).invoke(offset)
            }

            // Ids 5, 6, 7 and 9 behave identically, each storing the latest layout coordinates,
            // null included.
            5 -> state!!.value = value as LayoutCoordinates?

            6 -> state!!.value = value as LayoutCoordinates?

            7 -> state!!.value = value as LayoutCoordinates?

            9 -> state!!.value = value as LayoutCoordinates?

            10 -> {
                val v = value as String
                // Drops every non-digit and keeps at most two digits, so "1a2b3" becomes "12".
                state!!.value =
                    v.filter { ch -> ch.isDigit() }
                        .take(2)
            }

            11 -> {
                val v = value as String
                state!!.value = v
            }

            12 -> {
                val v = value as String
                state!!.value = v
            }

            13 -> {
                val v = value as String
                state!!.value = v
            }

            14 -> {
                val v = value as String
                state!!.value = v
            }

            15 -> {
                // The cast fails on null or on a non-Boolean argument, so only a real Boolean
                // reaches the state.
                val b = value as Boolean
                state!!.value = b
            }

            16 -> {
                val b = value as Boolean
                state!!.value = b
            }

            17 -> {
                val v = value as String
                // Input longer than 40 characters is cut to its first 40, and shorter text is
                // stored unchanged.
                state!!.value = v.take(40)
            }

            18 -> {
                val v = value as String
                // Keeps at most five digits, so "12-345 67" becomes "12345" and "123456" also
                // becomes "12345".
                state!!.value =
                    v.filter { ch -> ch.isDigit() }
                        .take(5)
            }

            else -> {
                // Ids 2 and 8, and any id not listed above, land here and store the String
                // unfiltered.
                val v = value as String
                state!!.value = v
            }
        }
        return Unit
    }
}
