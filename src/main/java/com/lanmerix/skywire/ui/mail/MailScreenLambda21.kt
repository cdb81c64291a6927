package com.lanmerix.skywire.ui.mail

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.mutableStateOf

@Suppress("UNCHECKED_CAST")
class MailScreenLambda21(
    val id: Int,
    val target: Any,
) : () -> Any? {
    /**
     * Every id other than 0 or 1 reaches the last branch, so target must then be a MailDraft or
     * the cast throws.
     */
    override fun invoke(): Any? = when (id) {
        0 -> (target as () -> Unit)()
        1 -> (target as ManagedActivityResultLauncher<Array<String>, *>).launch(
            arrayOf("*/*")
        )
        else -> mutableStateOf((target as MailDraft).cc.isNotEmpty())
    }
}
