/*
 * Copies a fixed text to the clipboard as an AnnotatedString, then confirms with a short toast
 * showing the given message.
 */
package com.lanmerix.skywire.ui.home

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

class CopyToClipboardLambda(
    private val manager: ClipboardManager,
    private val text: String,
    private val context: Context,
    private val message: String,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        // Both branches do the same work, so every kind value behaves identically.
        when (kind) {
            0 -> {
                manager.setText(AnnotatedString(text))
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
            else -> {
                manager.setText(AnnotatedString(text))
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
