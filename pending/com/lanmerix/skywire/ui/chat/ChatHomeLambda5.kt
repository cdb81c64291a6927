package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState

import kotlin.collections.emptySet
import com.lanmerix.skywire.ui.compose

/**
 * Click handler that writes a fixed value into state according to classId. The state is untyped,
 * so readers must expect the type that id writes.
 */
internal class ChatHomeLambda5(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        // Created on every call, although only ids 19 and 20 store it.
        val empty: Set<Any> = emptySet<Any>()
        val v = state
        when (classId) {
            // Ids 0 and 6 go through setChatHomeFlag with true or false instead of a direct
            // setValue.
            0 ->
                compose(v) { setChatHomeFlag() }

            1 ->
                v.setValue(null)

            2 ->
                v.setValue(null)

            3 ->
                v.setValue(true)

            4 ->
                v.setValue(false)

            5 ->
                v.setValue(null)

            6 ->
                compose(v) { setChatHomeFlag() }

            7 ->
                v.setValue(true)

            8 ->
                v.setValue(false)

            9 ->
                v.setValue(false)

            10 ->
                v.setValue(true)

            11 ->
                v.setValue(false)

            12 ->
                v.setValue(null)

            13 ->
                v.setValue(false)

            14 ->
                v.setValue(true)

            15 ->
                v.setValue(false)

            16 ->
                v.setValue(false)

            17 ->
                v.setValue(null)

            18 ->
                v.setValue(true)

            // Ids 19 and 20 reset state to an empty set. Any id above 23 writes true.
            19 ->
                v.setValue(empty)

            20 ->
                v.setValue(empty)

            21 ->
                v.setValue(null)

            22 ->
                v.setValue(null)

            23 ->
                v.setValue(null)

            else ->
                v.setValue(true)

        }
    }
}
