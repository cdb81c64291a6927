package com.lanmerix.skywire.ui.dex

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.compose
import kotlin.jvm.internal.FunctionBase

// D8/R8 synthetic: merged composable lambdas of several screens' singletons, picked by kind. Here
// the kinds of the mail screen's button labels (ComposableSingletons$MailScreenKt), row content
// that takes the row scope first; a kind without a body here draws nothing.
class `ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1`(@JvmField val kind: Int) :
    Function2<Any?, Any?, Any?>, Function3<Any?, Any?, Any?, Any?>, FunctionBase<Any?> {

    override val arity: Int get() = 3

    override fun invoke(p1: Any?, p2: Any?): Any? = invoke(null, p1, p2)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        val changed = p3 as Int
        when (kind) {
            // The cancel buttons of the delete questions.
            15, 22 -> content(composer, changed) { Text(stringResource(R.string.cancel)) }
            // The own address: copy and share.
            20 -> content(composer, changed) { Text(stringResource(R.string.copy)) }
            23 -> content(composer, changed) { Text(stringResource(R.string.mail_share)) }
            // The allowed senders: remove one, allow one.
            26 -> content(composer, changed) { Text(stringResource(R.string.mail_remove)) }
            28 -> content(composer, changed) { Text(stringResource(R.string.mail_allow)) }
            // The mailbox switched off: turn it on.
            27 -> content(composer, changed) { Text(stringResource(R.string.mail_turn_on)) }
        }
        return Unit
    }

    // Row content: runs unless its caller reports nothing changed.
    private fun content(composer: Composer, changed: Int, body: @Composable () -> Unit) {
        if (composer.shouldExecute((changed and 0x11) != 0x10, changed and 1)) compose(composer, body) else composer.skipToGroupEnd()
    }
}
