package com.lanmerix.skywire.ui.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.compose
import kotlin.jvm.internal.FunctionBase
import com.lanmerix.skywire.ui.content

// D8/R8 synthetic: merged composable lambdas of several screens' singletons, picked by kind: the
// mail screen's labels (ComposableSingletons$MailScreenKt) and the settings screen's
// (ComposableSingletons$SettingsScreenKt); a kind without a body here draws nothing. Content of a
// plain slot is invoked as (composer, changed); of a row or list-item slot as (scope, composer,
// changed).
class `SettingsScreenKt$$ExternalSyntheticLambda14`(@JvmField val kind: Int) :
    Function2<Any?, Any?, Any?>, Function3<Any?, Any?, Any?, Any?>, FunctionBase<Any?> {

    // Scoped content (a button's label, a list item) takes the scope first; Kotlin's casts to a
    // function type check this arity.
    override val arity: Int get() = if (kind in SCOPED) 3 else 2

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = invoke(p2, p3)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        when (kind) {
            // The recipient menu: the chat names header, its placeholder, the way to the contacts.
            3 -> content(composer, changed) { Text(stringResource(R.string.mail_chat_names)) }
            4 -> content(composer, changed) { Text(stringResource(R.string.mail_no_contacts)) }
            5 -> content(composer, changed) { Text(stringResource(R.string.mail_contacts)) }
            // The draft's network switch.
            7 -> content(composer, changed) { Text(stringResource(R.string.mail_local)) }
            9 -> content(composer, changed) { Text(stringResource(R.string.mail_skynet)) }
            // The allowed-sender field: its error and its label.
            13 -> content(composer, changed) { Text(stringResource(R.string.mail_sender_invalid)) }
            14 -> content(composer, changed) { Text(stringResource(R.string.mail_sender_hint)) }
            // The folder switch.
            15 -> content(composer, changed) { Text(stringResource(R.string.mail_sent)) }
            // Settings: the config card's buttons, the source code and grant buttons, dialog buttons.
            16 -> content(composer, changed) { Text(stringResource(R.string.settings_export)) }
            17 -> content(composer, changed) { Text(stringResource(R.string.settings_backup)) }
            18 -> content(composer, changed) { Text(stringResource(R.string.settings_restore)) }
            19 -> content(composer, changed) { Text(stringResource(R.string.settings_source_code)) }
            20 -> content(composer, changed) { Text(stringResource(R.string.settings_remote_grant)) }
            21 -> content(composer, changed) { Text(stringResource(R.string.cancel)) }
            22 -> content(composer, changed) { Text(stringResource(R.string.close)) }
            23 -> content(composer, changed) { Text(stringResource(R.string.settings_continue)) }
            // Settings list: the wallet prices item.
            24 -> content(composer, changed) { WalletPricesCard() }
            // Settings dialogs: the labels of the key fields.
            25 -> content(composer, changed) { Text(stringResource(R.string.settings_remote_label)) }
            30 -> content(composer, changed) { Text(stringResource(R.string.settings_sk_label)) }
        }
        return Unit
    }

    private companion object {
        val SCOPED = setOf(16, 17, 18, 19, 20, 21, 22, 23, 24)
    }
}

/** The name the VPN apps singletons give this class. */
typealias SettingsScreenLambda14 = `SettingsScreenKt$$ExternalSyntheticLambda14`
