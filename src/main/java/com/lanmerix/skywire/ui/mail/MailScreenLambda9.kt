/*
 * Writes each entered string into state; both classId branches do the same assignment.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.runtime.MutableState

// Stores the entered text in [state].
class MailScreenLambda9(
    val state: MutableState<String>,
    val classId: Int,
) : (String) -> Unit {
    override fun invoke(it: String) {
        when (classId) {
            0 -> state.value = it
            else -> state.value = it
        }
    }
}
