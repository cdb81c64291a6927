/*
 * Works as a one-argument callback that stores the chosen path string in one state and resets the
 * boolean state to false.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function1

class MailScreenLambda120(
    val stringState: MutableState<String?>,
    val boolState: MutableState<Boolean>,
) : Function1<Any?, Any?> {
    override fun invoke(path: Any?): Any? {
        // path must be a non-null String; any other value throws before either state changes.
        stringState.value = path as String
        boolState.value = false
        return Unit
    }
}
