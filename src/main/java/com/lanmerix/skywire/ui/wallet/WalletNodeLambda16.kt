/*
 * invoke stores its argument into the held state, and classId decides how. Cases 10, 11 and 12
 * truncate a String to at most 40, 18 and 100 characters. Cases 9 and 13 store a Boolean, and any
 * other id stores the String unchanged.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState

import kotlin.text.take

// Value-change handlers that write the new value into the held state; some cases cap text length.
internal class WalletNodeLambda16(
    private val classId: Int,
    private val state: MutableState<Any?>,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (classId) {
            9 ->
                run {
                    run { (state as MutableState<Boolean>).value = p1 as Boolean }
                }
            // take keeps the leading characters, so a 45-character input keeps its first 40 and
            // shorter input is stored as is; a non-String argument throws on the cast.
            10 ->
                run {
                    (state as MutableState<String>).value = (p1 as String).take(40)
                }
            11 ->
                run {
                    (state as MutableState<String>).value = (p1 as String).take(18)
                }
            12 ->
                run {
                    (state as MutableState<String>).value = (p1 as String).take(100)
                }
            13 -> run {
                state.value = p1 as Boolean
            }
            else -> run { (state as MutableState<String>).value = p1 as String }
        }
    }
}
