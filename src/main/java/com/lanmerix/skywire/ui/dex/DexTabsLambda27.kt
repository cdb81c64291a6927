/*
 * Supplies the label for one of five menu rows inside a Compose tree: classId picks the row each
 * time invoke runs, and flag, fixed at construction, picks which of two string resources that row
 * shows. Every branch follows the same path: cast the composer and change bits, ask shouldExecute
 * whether the body must run, then either emit a Text through compose or call skipToGroupEnd. Row 0
 * and the fallback share the canceling label and the error colour, while rows 1 to 3 keep the
 * default text colour.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.GapComposer

import com.lanmerix.skywire.R

import kotlin.jvm.functions.Function3
import com.lanmerix.skywire.ui.shouldExecute

// Row content for menu items whose label depends on one boolean; classId selects the item.
class DexTabsLambda27(
    val classId: Int,
    val flag: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each branch casts its arguments, so invoke fails with an exception unless composerArg is a
     * GapComposer and changedArg is an Int.
     */
    override fun invoke(
        scopeArg: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        when (classId) {
            0 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // The change bits feed both arguments of shouldExecute: changed = 16 gives 0 and
                // false, because 16 and 0x11 is 16, while changed = 17 gives 1 and true, because
                // 17 and 0x11 is 17.
                if (composer.shouldExecute(
                        changed and 1,
                        (changed and 0x11) != 16,
                    )
                ) {
                    // With flag false the row offers to cancel the buy; with flag true it shows
                    // the in-progress label. The text takes the theme's error colour, the only
                    // difference from the plain rows.
                    compose(composer) { Text(
                        stringResource(
                            if (!flag) {
                                R.string.dex_cancel_buy
                            } else {
                                R.string.dex_canceling
                            },
                        ),
                        color = MaterialTheme.colorScheme.error,
                    ) }
                } else {
                    // When the body does not run, this row's group stays as it was on the previous
                    // pass, so the label changes only when the body runs again.
                    composer.skipToGroupEnd()
                }
            }

            // Rows 1 to 3 are paired toggles, where flag true selects the reverse of the action
            // shown when it is false.
            1 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(
                        changed and 1,
                        (changed and 0x11) != 16,
                    )
                ) {
                    compose(composer) { Text(
                        stringResource(
                            if (flag) {
                                R.string.chat_open_chat
                            } else {
                                R.string.chat_start_chat
                            },
                        ),
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(
                        changed and 1,
                        (changed and 0x11) != 16,
                    )
                ) {
                    compose(composer) { Text(
                        stringResource(
                            if (flag) {
                                // This row has the same shape as row 1, and only the resource pair
                                // differs, so a new row needs its own branch with its own pair.
                                R.string.chat_demote
                            } else {
                                R.string.chat_make_admin
                            },
                        ),
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(
                        changed and 1,
                        (changed and 0x11) != 16,
                    )
                ) {
                    compose(composer) { Text(
                        stringResource(
                            if (flag) {
                                R.string.chat_unrestrict
                            } else {
                                R.string.chat_restrict
                            },
                        ),
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // Every classId outside 0 to 3, negatives included, lands here. It mirrors row 0
                // for offers, and with flag true both rows show the same canceling string.
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(
                        changed and 1,
                        (changed and 0x11) != 16,
                    )
                ) {
                    compose(composer) { Text(
                        stringResource(
                            if (!flag) {
                                R.string.dex_cancel_offer
                            } else {
                                R.string.dex_canceling
                            },
                        ),
                        color = MaterialTheme.colorScheme.error,
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Unit is returned on every path, skipped rows included, because the Function3 signature
        // requires a value.
        return Unit
    }
}
