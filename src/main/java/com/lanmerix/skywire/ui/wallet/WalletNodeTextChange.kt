/*
 * Handles a text field's new value by storing it and updating a companion state. classId picks
 * which value each state receives.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState

class LambdaTextChange(
    val value: MutableState<Any?>,
    val flag: MutableState<Any?>,
    val classId: Int
) : Function1<Any?, Any?> {
    override operator fun invoke(v: Any?) {
        val s = v as String
        when (classId) {
            0 -> {
                value.value = s
                flag.value = null
            }

            1 -> {
                // Stores the trimmed text, so " abc " becomes "abc".
                value.value = s.trim()
                flag.value = null
            }

            // Sets the flag to false instead of null.
            2 -> {
                value.value = s
                flag.value = false
            }

            // Reverses the roles: the flag holds the text and value gets false.
            3 -> {
                value.value = false
                flag.value = s
            }

            else -> {
                value.value = s
                flag.value = null
            }
        }
    }
}
