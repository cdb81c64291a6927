package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater

/**
 * Restart lambda for the settings cards. It ignores changed and re-invokes the card chosen by
 * classId with the same state and both callbacks.
 */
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
        changed as Int
        when (classId) {
            0 -> {
                // updateChangedFlags(1) carries only the force bit, so the card recomposes even
                // when its arguments look unchanged.
                SettingsScreenKt.CallScreenCard(state, primaryAction, secondaryAction, composer,
                    Updater.updateChangedFlags(1))
                return Unit
            }
            1 -> {
                SettingsScreenKt.CallScreenCard(state, primaryAction, secondaryAction, composer,
                    Updater.updateChangedFlags(1))
                return Unit
            }
            2 -> {
                SettingsScreenKt.BatteryCard(state, primaryAction, secondaryAction, composer,
                    Updater.updateChangedFlags(1))
                return Unit
            }
            3 -> {
                // Unlike the cards above, this call passes more bits than the force bit.
                SettingsScreenKt.IdentityCard(state, primaryAction, secondaryAction, composer,
                    Updater.updateChangedFlags(433))
                return Unit
            }
            else -> {
                SettingsScreenKt.RemoteManagementCard(state, primaryAction, secondaryAction, composer,
                    Updater.updateChangedFlags(49))
                return Unit
            }
        }
    }
}
