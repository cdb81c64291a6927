package com.lanmerix.skywire.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.FunctionBase
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R
import androidx.compose.runtime.Composable
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.components.SecureWindowKt
import com.lanmerix.skywire.ui.updateChangedFlags
import com.lanmerix.skywire.ui.content

// D8/R8 synthetic: merged composable lambdas of several screens, picked by kind. The one-argument
// form is a content lambda; the two-argument form carries the changed flags of a restart.
class `HomeScreenKt$$ExternalSyntheticLambda0`(@JvmField val changedFlags: Int, @JvmField val kind: Int) :
    Function2<Any?, Any?, Any?>, Function3<Any?, Any?, Any?, Any?>, FunctionBase<Any?> {

    constructor(kind: Int) : this(0, kind)

    // Row-scope content (a button's label) takes the scope first; Kotlin's casts to a function
    // type check this arity.
    override val arity: Int get() = if (kind in ROW_CONTENT) 3 else 2

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = invoke(p2, p3)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        when (kind) {
            // SkyTopBar's help dialog: its close button and its icon.
            3 -> content(composer, changed) { Text(stringResource(R.string.close)) }
            4 -> content(composer, changed) { Icon(Icons.AutoMirrored.Outlined.HelpOutline, null) }
            // SecureWindow's restart.
            5 -> SecureWindowKt.SecureWindow(updateChangedFlags(changedFlags or 1), composer)
            // The mail screen's: icons of its buttons, labels of its fields, its delete question.
            21 -> content(composer, changed) { Icon(Icons.Filled.Contacts, stringResource(R.string.mail_contacts)) }
            22 -> content(composer, changed) { Icon(Icons.Filled.Settings, stringResource(R.string.mail_settings_title)) }
            23 -> content(composer, changed) { Text(stringResource(R.string.mail_delete_confirm)) }
            24 -> content(composer, changed) { Text(stringResource(R.string.mail_contact_name)) }
            25 -> content(composer, changed) { Text(stringResource(R.string.mail_to_hint)) }
            26 -> content(composer, changed) { Icon(Icons.Filled.Edit, stringResource(R.string.mail_contact_edit)) }
            27 -> content(composer, changed) { Icon(Icons.Filled.Delete, stringResource(R.string.mail_delete)) }
            28 -> content(composer, changed) { Text(stringResource(R.string.mail_write)) }
            29 -> content(composer, changed) { Text(stringResource(R.string.mail_to)) }
        }
        return Unit
    }

    private companion object {
        val ROW_CONTENT = setOf(3)
    }
}
