/*
 * Copies xpub to the clipboard and marks it as copied in copiedXpub. classId 0 stores the xpub
 * string itself and any other value stores true, so readers of that state must accept either type.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class WalletManageLambda57(private val clipboard: ClipboardManager, private val xpub: String, private val copiedXpub: MutableState<Any?>, private val classId: Int) : Function0<Unit> {
    override operator fun invoke() {
        when(classId) {
            0 -> {
                clipboard.setText(AnnotatedString(xpub))
                copiedXpub.value = xpub
            }
            else -> {
                clipboard.setText(AnnotatedString(xpub))
                copiedXpub.value = true
            }
        }
    }
}
