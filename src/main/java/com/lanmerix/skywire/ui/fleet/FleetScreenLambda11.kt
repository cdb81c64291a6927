/*
 * Puts two click actions behind one Function0. Kinds 0 to 3 copy a string to the clipboard and
 * show a short toast. Kind 4 asks the view model to restart a visor and then clears the dialog
 * state. The private constructor stores each role in shared untyped fields, so the casts in invoke
 * depend on each public constructor pairing its kind with matching types.
 */
package com.lanmerix.skywire.ui.fleet

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class FleetScreenLambda11 private constructor(
    private val kind: Int,
    private val target: Any,
    private val text: String,
    private val owner: Any,
    private val note: String
) : Function0<Unit> {

    /** Copies [vkPk] to the clipboard and shows [copied]; [kind] is one of 0..3. */
    constructor(clipboard: ClipboardManager, vkPk: String, context: Context, copied: String, kind: Int) :
        this(kind, clipboard, vkPk, context, copied)

    /** Restart confirmation for a visor; closes the dialog afterwards. */
    constructor(model: FleetViewModel, pk: String, label: String, restarting: MutableState<*>) :
        this(4, model, pk, restarting, label)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            // The four copy kinds run the same code, and only the restart constructor sets kind 4.
            0, 1, 2, 3 -> {
                (target as ClipboardManager).setText(AnnotatedString(text))
                Toast.makeText(owner as Context, note, Toast.LENGTH_SHORT).show()
            }
            else -> {
                (target as FleetViewModel).restartVisor(text, note)
                (owner as MutableState<Any?>).value = null
            }
        }
    }
}
