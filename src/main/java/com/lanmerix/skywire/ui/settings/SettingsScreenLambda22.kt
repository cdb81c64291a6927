/*
 * Provides six two-argument composable bodies, chosen by classId, and each one uses the single
 * stored callback. They cover a diagnostics row, a diagnostics top bar, three text buttons with
 * different content lambdas, and a settings top bar with a help topic. Each call passes a
 * GapComposer and an Int change mask. Body 0 always composes; the others go through shouldExecute
 * or skip their group.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.HelpTopic
import com.lanmerix.skywire.ui.components.SkyTopBar
import com.lanmerix.skywire.ui.shouldExecute

class SettingsScreenLambda22 : Function2<Any?, Any?, Any?> {
    // Selects which of the bodies below runs.
    val classId: Int
    /**
     * Every body uses this as its click or back action, not only for opening diagnostics.
     */
    val onOpenDiagnostics: Function0<Unit>

    constructor(function: Function0<Unit>, classId: Int) {
        this.classId = classId
        onOpenDiagnostics = function
    }

    /**
     * Stores the same two values as the other constructor; marker is not kept.
     */
    constructor(function: Function0<Unit>, classId: Int, marker: Byte) {
        this.classId = classId
        onOpenDiagnostics = function
    }

    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        when (classId) {
            // This body ignores changed and always calls DiagnosticsRow.
            0 -> {
                val composer = composerArg as GapComposer
                changed as Int
                compose(composer) { DiagnosticsRow(onOpenDiagnostics) }
                return Unit
            }
            1 -> {
                val composer = composerArg as GapComposer
                val intValue = changed as Int
                // Here the mask is 3 rather than 0x11: changed 2 passes 0 and false, while changed
                // 3 passes 1 and true.
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Hands the stored callback to the top bar as its back action under the
                    // diagnostics title.
                    compose(composer) { SkyTopBar(stringResource(R.string.diag_title), onBack = onOpenDiagnostics) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = composerArg as GapComposer
                val intValue = changed as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // Bodies 2 and 3 and the else branch differ only in the content lambda given
                    // to TextButton, and all of them call the stored callback on click.
                    compose(composer) { TextButton(onOpenDiagnostics, content = composable(`ComposableSingletons$SettingsScreenKt`.`_lambda$_1225859656`)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = composerArg as GapComposer
                val intValue = changed as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    compose(composer) { TextButton(onOpenDiagnostics, content = composable(`ComposableSingletons$SettingsScreenKt`.`lambda$284632926`)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = composerArg as GapComposer
                val intValue = changed as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    // The title and help topic are built again on each run; the topic pairs the
                    // settings help title and body string ids.
                    val title = compose(composer) { stringResource(R.string.tab_settings) }
                    val topic = HelpTopic(R.string.help_settings_title, R.string.help_settings_body)
                    compose(composer) { SkyTopBar(title, onBack = onOpenDiagnostics, help = topic) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = composerArg as GapComposer
                val intValue = changed as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    compose(composer) { TextButton(onOpenDiagnostics, content = composable(`ComposableSingletons$SettingsScreenKt`.`lambda$613234040`)) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
