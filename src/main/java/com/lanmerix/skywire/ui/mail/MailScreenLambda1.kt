/*
 * Provides a no-argument callback that only writes a fixed value into one nullable Boolean state,
 * chosen by classId: ids 0, 1, 3, 5, 7 and 9 write true, ids 4, 11 and 12 write null, and ids 2,
 * 6, 8, 10, 13, 14 and every other id write false. It reads nothing and always returns Unit.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.runtime.MutableState

/**
 * The state belongs to whoever created the callback; each invoke overwrites it without checking
 * its current value, so repeated calls leave the same result.
 */
class MailScreenLambda1(
    private val state: MutableState<Boolean?>,
    private val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                val stateOfState = state
                stateOfState.value = true
                return Unit
            }

            1 -> {
                val stateOfBoolean = state
                stateOfBoolean.value = true
                return Unit
            }

            2 -> {
                val stateOfBoolean = state
                stateOfBoolean.value = false
                return Unit
            }

            3 -> {
                val stateOfState2 = state
                stateOfState2.value = true
                return Unit
            }

            4 -> {
                val stateOfState = state
                // Writes null rather than false, so a check for false will not match after this
                // branch.
                stateOfState.value = null
                return Unit
            }

            5 -> {
                val stateOfAppState = state
                stateOfAppState.value = true
                return Unit
            }

            6 -> {
                val stateOfState = state
                stateOfState.value = false
                return Unit
            }

            7 -> {
                val stateOfBoolean = state
                stateOfBoolean.value = true
                return Unit
            }

            8 -> {
                val stateOfBoolean = state
                stateOfBoolean.value = false
                return Unit
            }

            9 -> {
                val stateOfBoolean = state
                stateOfBoolean.value = true
                return Unit
            }

            10 -> {
                val stateOfAppState = state
                stateOfAppState.value = false
                return Unit
            }

            11 -> {
                val stateOfState2 = state
                stateOfState2.value = null
                return Unit
            }

            12 -> {
                val stateOfState = state
                stateOfState.value = null
                return Unit
            }

            13 -> {
                val stateOfState2 = state
                stateOfState2.value = false
                return Unit
            }

            14 -> {
                val stateOfBoolean = state
                stateOfBoolean.value = false
                return Unit
            }

            else -> {
                // Ids outside 0 to 14, including negative ones, end here and write false.
                val stateOfState = state
                stateOfState.value = false
                return Unit
            }
        }
    }
}
