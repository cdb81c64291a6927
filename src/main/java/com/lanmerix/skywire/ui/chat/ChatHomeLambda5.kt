/*
 * Writes one fixed value into a shared MutableState when called, the value chosen by the classId
 * given at construction. Ids write true, false, null, or an empty set for ids 19 and 20; any id
 * above 23 or below 0 writes true. Nothing is returned and the state's previous value is not read.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState

import kotlin.collections.emptySet

internal class ChatHomeLambda5(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        // A fresh empty set is made on every call, though only ids 19 and 20 store it.
        val empty: Set<Any> = emptySet<Any>()
        val v = state
        when (classId) {
            // Ids 0 and 6 set the home flag to true or false.
            0 ->
                v.value = true

            // Ids 1, 2, 5, 12, 17 and 21 to 23 clear the state to null.
            1 ->
                v.value = null

            2 ->
                v.value = null

            3 ->
                v.value = true

            4 ->
                v.value = false

            5 ->
                v.value = null

            6 ->
                v.value = false

            7 ->
                v.value = true

            8 ->
                v.value = false

            9 ->
                v.value = false

            10 ->
                v.value = true

            11 ->
                v.value = false

            12 ->
                v.value = null

            13 ->
                v.value = false

            14 ->
                v.value = true

            15 ->
                v.value = false

            16 ->
                v.value = false

            17 ->
                v.value = null

            18 ->
                v.value = true

            19 ->
                v.value = empty

            20 ->
                v.value = empty

            21 ->
                v.value = null

            22 ->
                v.value = null

            23 ->
                v.value = null

            else ->
                v.value = true

        }
    }
}
