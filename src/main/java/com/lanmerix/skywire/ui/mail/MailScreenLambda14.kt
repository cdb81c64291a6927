/*
 * Acts on a text for one click: classId 0 copies it to the system clipboard, and any other id
 * shares it through the system chooser.
 */
package com.lanmerix.skywire.ui.mail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import kotlin.jvm.functions.Function0

class MailScreenLambda14(
    val context: Context,
    val text: String?,
    val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // getSystemService may return null, and the safe call then skips the copy without
                // error.
                context.getSystemService(ClipboardManager::class.java)
                    ?.setPrimaryClip(
                        ClipData.newPlainText("SkyMail", text)
                    )
                return Unit
            }
            else -> {
                // The send intent carries text as plain text, and the chooser is created with no
                // title.
                val send = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text)
                context.startActivity(Intent.createChooser(send, null))
                return Unit
            }
        }
    }
}
