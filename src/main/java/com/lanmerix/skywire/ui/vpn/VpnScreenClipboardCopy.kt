/*
 * Wraps a clipboard copy followed by a short toast as a no-argument function object, so it can be
 * handed straight to a click handler. The `which` selector decides how the two loosely typed slots
 * are read: for 0 and 1, `s` is copied and `payload` is the toast text; for any other value, the
 * attempt log of the VpnUiState in `payload` is copied and `s` becomes the toast text.
 */
package com.lanmerix.skywire.ui.vpn

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class VpnScreenClipboardCopy(
    private val clipboard: ClipboardManager,
    // 0 and 1: the text to copy; otherwise: the toast message
    private val s: String,
    private val context: Context,
    // 0 and 1: the toast message; otherwise: the VpnUiState whose attempt log is copied
    private val payload: Any?,
    private val which: Int,
) : Function0<Unit> {

    /**
     * Convenience form for the attempt-log case: it always passes 2, which places the state in
     * `payload` and the message in `s`.
     */
    constructor(
        clipboard: ClipboardManager,
        state: VpnUiState,
        context: Context,
        message: String,
    ) : this(clipboard, message, context, state, 2)

    /**
     * Invoke the class instance as a function
     */
    override fun invoke() {
                when (which) {
            0, 1 -> {
                clipboard.setText(
                    AnnotatedString(
                        s,
                    ),
                )
                // The cast throws if payload is null or not a String, so callers using 0 or 1 must
                // supply the message there.
                Toast
                    .makeText(
                        context,
                        payload as String,
                        Toast.LENGTH_SHORT,
                    ).show()
            }
            else -> {
                // The cast throws unless payload is a VpnUiState; an empty attempt log copies an
                // empty string, and each entry lands on its own line.
                val state = payload as VpnUiState
                clipboard.setText(
                    AnnotatedString(
                        state.attemptLog.joinToString("\n"),
                    ),
                )
                Toast
                    .makeText(
                        context,
                        s,
                        Toast.LENGTH_SHORT,
                    ).show()
            }
        }
    }
}
