/*
 * Packs three unrelated composable lambdas into one Function2, chosen by classId, which each
 * constructor fixes. Id 0 re-invokes ConnectedControls with the call control values, id 1 draws
 * the mail top bar, and id 2 re-invokes TxRow for a wallet transaction. The constructors spread
 * their arguments over the shared fields firstArg, secondArg, firstFlag, secondFlag and callback.
 * invoke casts them back to the types its branch expects, so what each field means depends on
 * classId. The trailing Int of two constructors is not stored.
 */
package com.lanmerix.skywire.ui.call

import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.HelpTopic
import com.lanmerix.skywire.ui.components.SkyTopBar
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.lanmerix.skywire.ui.mail.MailScreenLambda29
import com.lanmerix.skywire.ui.mail.MailUiState
import com.lanmerix.skywire.ui.mail.MailViewModel
import com.lanmerix.skywire.ui.wallet.TxRow
import com.lanmerix.skywire.wallet.CachedTx
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.composable
import com.lanmerix.skywire.ui.compose

/**
 * Shared composable lambda: 0 restarts the connected call controls, 1 draws the mail top bar,
 * 2 restarts a wallet transaction row.
 */
class CallScreenLambda8 : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch of invoke. It is set once by each constructor to 0, 1 or 2, and the else
     * branch handles 2.
     */
    val classId: Int
    /**
     * firstArg holds onToggleSpeakerphone for id 0, the mail state for id 1 and the CoinSpec for
     * id 2. secondArg holds onHangUp, the MailViewModel or the CachedTx.
     */
    val firstArg: Any?
    val secondArg: Any?
    val firstFlag: Boolean
    /**
     * firstFlag is micMuted, selecting or TxRow's first flag. secondFlag is speakerphone, the flag
     * handed to MailScreenLambda29, or TxRow's second flag.
     */
    val secondFlag: Boolean
    /**
     * Holds onToggleMic for id 0, the top bar's third argument for id 1, and TxRow's callback for
     * id 2.
     */
    val callback: Function0<Unit>

    /**
     * Builds the transaction row lambda (id 2).
     */
    constructor(spec: CoinSpec, tx: CachedTx, firstFlag: Boolean, secondFlag: Boolean, callback: Function0<Unit>,
        ignored: Int) {
        classId = 2
        firstArg = spec
        secondArg = tx
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        this.callback = callback
    }

    /**
     * p1 must be the GapComposer; p2 is read as change flags only by branch 1.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val id = classId
        val unit = Unit
        val second = secondArg
        val first = firstArg
        when (id) {
            0 -> {
                val onToggleSpeakerphone = first as Function0<Unit>
                val onHangUp = second as Function0<Unit>
                val composer = p1 as GapComposer
                val changedFlags = Updater.updateChangedFlags(1)
                // Branch 0 passes the stored values back into ConnectedControls in the same order
                // its constructor received them.
                compose(composer) { ConnectedControls(firstFlag, secondFlag, callback, onToggleSpeakerphone, onHangUp) }
                return unit
            }
            1 -> {
                val state = first as State<*>
                val model = second as MailViewModel
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // Only branch 1 checks the change flags and can skip its group.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val contactsOpen = (state.value as MailUiState).contactsOpen
                    val selecting = firstFlag
                    val title: String
                    // Title precedence: contacts open, then an open draft, then settings open,
                    // then selection mode, otherwise the app name; the first match wins.
                    if (contactsOpen) {
                        composer.startReplaceGroup(1327171993)
                        title = compose(composer) { stringResource(R.string.mail_contacts) }
                        composer.end(false)
                    } else if ((state.value as MailUiState).draft != null) {
                        composer.startReplaceGroup(1327174622)
                        title = compose(composer) { stringResource(R.string.mail_compose_title) }
                        composer.end(false)
                    } else if ((state.value as MailUiState).settingsOpen) {
                        composer.startReplaceGroup(1327177375)
                        title = compose(composer) { stringResource(R.string.mail_settings_title) }
                        composer.end(false)
                    } else if (selecting) {
                        composer.startReplaceGroup(1327179893)
                        // For example, with selecting true and three selected items, the count
                        // argument is 3.
                        title = compose(composer) { stringResource(R.string.mail_selected_count, (state.value as MailUiState).selection.size) }
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1327182903)
                        title = compose(composer) { stringResource(R.string.app_skymail) }
                        composer.end(false)
                    }
                    val topic = HelpTopic(R.string.help_mail_title, R.string.help_mail_body)
                    // The actions slot is a remembered composable lambda built from
                    // MailScreenLambda29 with secondFlag, selecting and model.
                    val actions = composable<@Composable RowScope.() -> Unit>(compose(composer) { rememberComposableLambda(1048743243, true, MailScreenLambda29(secondFlag, selecting, model)) })
                    compose(composer) { SkyTopBar(title, null, callback, topic, actions) }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val spec = first as CoinSpec
                val tx = second as CachedTx
                val composer = p1 as GapComposer
                val changedFlags = Updater.updateChangedFlags(457)
                // Branch 2 passes spec, tx, both flags and callback straight to TxRow.
                compose(composer) { TxRow(spec, tx, firstFlag, secondFlag, callback) }
                return unit
            }
        }
    }

    /**
     * Builds the mail top bar lambda (id 1). state must hold a MailUiState, because invoke casts
     * its value.
     */
    constructor(selecting: Boolean, callback: Function0<Unit>, state: MutableState<*>, secondFlag: Boolean,
        model: MailViewModel) {
        classId = 1
        firstFlag = selecting
        this.callback = callback
        firstArg = state
        this.secondFlag = secondFlag
        secondArg = model
    }

    /**
     * Builds the connected controls lambda (id 0). The three callbacks are split across callback,
     * firstArg and secondArg.
     */
    constructor(micMuted: Boolean, speakerphone: Boolean, onToggleMic: Function0<Unit>,
        onToggleSpeakerphone: Function0<Unit>, onHangUp: Function0<Unit>, ignored: Int) {
        classId = 0
        firstFlag = micMuted
        secondFlag = speakerphone
        callback = onToggleMic
        firstArg = onToggleSpeakerphone
        secondArg = onHangUp
    }
}
