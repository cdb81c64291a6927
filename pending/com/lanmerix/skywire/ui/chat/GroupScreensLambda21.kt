package com.lanmerix.skywire.ui.chat

import androidx.activity.compose.BackHandlerKt
import androidx.biometric.internal.BiometricViewModel
import androidx.biometric.utils.ErrorUtils
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.R
import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute

/**
 * A no-argument composable slot picked by classId. Ids 0 to 6 each have their own body, and any
 * other id shows the call icon.
 */
class GroupScreensLambda21 : Function2<GapComposer, Int, Unit> {
    val classId: Int

    // This form always builds the first variant.
    constructor(id: Int) {
        classId = 0
    }

    /**
     * The marker byte only selects this overload, and id is kept exactly as given.
     */
    constructor(id: Int, marker: Byte) {
        classId = id
    }

    override fun invoke(
        composer: GapComposer,
        composerFlag: Int
    ) {
        when (classId) {
            0 -> {
                // The divider is drawn without a skip check, and the changed flags are recomputed
                // from 1.
                GDivider(Updater.updateChangedFlags(1), composer)
            }

            1 -> {
                // Mask 3 covers the force bit and the "unchanged" bit. Skipping is allowed only
                // when the value is exactly 2.
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(
                        CharsKt.stringResource(R.string.chat_nickname, composer),
                        null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                // Same shape as case 1, written as a single expression.
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) TextKt.Text_Nvy7gAk(
                    CharsKt.stringResource(R.string.chat_display_name, composer),
                    null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 262142
                ) else composer.skipToGroupEnd()
            }

            3 -> {
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) {
                    // The string resource becomes the icon's content description. Mask 12 (bits 2
                    // and 3) leaves the modifier and tint at their defaults.
                    IconKt.Icon_ww6aTOc_2(
                        BackHandlerKt.getClose(),
                        CharsKt.stringResource(R.string.chat_clear_selection, composer),
                        null,
                        0L,
                        composer,
                        0,
                        12
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            4 -> {
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(
                        BackHandlerKt.getClose(),
                        CharsKt.stringResource(R.string.chat_cancel, composer),
                        null,
                        0L,
                        composer,
                        0,
                        12
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            5 -> {
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) {
                    // The tint comes from the theme's error colour. So mask 4 defaults only the
                    // modifier, unlike the 12 used by the other icons.
                    IconKt.Icon_ww6aTOc_2(
                        BiometricViewModel.CallbackListener.getDelete(),
                        CharsKt.stringResource(R.string.chat_delete_selected, composer),
                        null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
                        composer,
                        0,
                        4
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            6 -> {
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(
                        ErrorUtils.getArrowBack(),
                        CharsKt.stringResource(R.string.chat_back_to_chats, composer),
                        null,
                        0L,
                        composer,
                        0,
                        12
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                if (composer.shouldExecute(composerFlag and 1, (composerFlag and 3) != 2)) {
                    IconKt.Icon_ww6aTOc_2(
                        BackHandlerKt.getCall(),
                        CharsKt.stringResource(R.string.chat_call, composer),
                        null,
                        0L,
                        composer,
                        0,
                        12
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
