package com.lanmerix.skywire.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.FunctionBase
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R
import androidx.compose.runtime.Composable
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.content

// D8/R8 synthetic: the merged content lambdas of the ui.components singletons, picked by kind.
// Content of a plain slot is invoked as (composer, changed); of a row slot as (scope, composer,
// changed).
class `BadgeKt$$ExternalSyntheticLambda0`(@JvmField val kind: Int) : Function2<Any?, Any?, Any?>, Function3<Any?, Any?, Any?, Any?>, FunctionBase<Any?> {

    // Row-scope content (a button's label) takes the scope first; Kotlin's casts to a function
    // type check this arity.
    override val arity: Int get() = if (kind in ROW_CONTENT) 3 else 2

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = invoke(p2, p3)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        when (kind) {
            // BiometricGate: its button's label.
            5 -> content(composer, changed) { Icon(Icons.Filled.Fingerprint, null); Text(stringResource(R.string.unlock_biometric)) }
            // SkyTopBar: the back arrow and the help button.
            8 -> content(composer, changed) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back)) }
            9 -> content(composer, changed) { Icon(Icons.AutoMirrored.Outlined.HelpOutline, stringResource(R.string.help_open)) }
            // TransportPreferenceUi: the change button's label.
            10 -> content(composer, changed) { Text(stringResource(R.string.transport_change)) }
            // UpdateBanner: the two buttons of the card.
            11 -> content(composer, changed) { Text(stringResource(R.string.update_notice_dismiss)) }
            12 -> content(composer, changed) { Text(stringResource(R.string.update_notice_open)) }
        }
        return Unit
    }

    private companion object {
        val ROW_CONTENT = setOf(5, 10, 11, 12)
    }
}
