/*
 * Recomposes one settings card, chosen by classId, and passes it the captured state and both
 * actions unchanged. classId 0 and 1 both give CallScreenCard, 2 gives BatteryCard, 3 gives
 * IdentityCard and any other value gives RemoteManagementCard. changed is cast but never tested,
 * so the chosen card is always composed.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.compose

class SettingsScreenLambda23(
    val state: SettingsUiState,
    val primaryAction: Function0<Unit>,
    val secondaryAction: Function0<Unit>,
    flags: Int,
    // Selects which settings card is recomposed.
    val classId: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        val composer = composerArg as GapComposer
        // The cast still requires changed to be an Int; any other value throws a
        // ClassCastException before a card is composed.
        changed as Int
        when (classId) {
            0 -> {
                compose(composer) { CallScreenCard(state, primaryAction, secondaryAction) }
                return Unit
            }
            1 -> {
                compose(composer) { CallScreenCard(state, primaryAction, secondaryAction) }
                return Unit
            }
            2 -> {
                compose(composer) { BatteryCard(state, primaryAction, secondaryAction) }
                return Unit
            }
            3 -> {
                compose(composer) { IdentityCard(state, primaryAction, secondaryAction) }
                return Unit
            }
            else -> {
                compose(composer) { RemoteManagementCard(state, primaryAction, secondaryAction) }
                return Unit
            }
        }
    }
}
