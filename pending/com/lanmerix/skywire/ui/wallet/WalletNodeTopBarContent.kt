/*
 * Renders one of several wallet-screen headers or buttons as a composable body that a caller
 * invokes with a composer and a change mask. A WalletNodeTopBarContent instance is built with a
 * click callback and a classId, both fixed for its lifetime, and each call to invoke dispatches on
 * classId to one branch. Every branch follows the same sequence: cast the two arguments, ask
 * shouldExecute whether to emit, then either call SkyTopBar or TextButton with the stored onClick
 * or skip to the group end, and finally return Unit. Thirteen ids produce a top bar, and the rest
 * produce a text button: five listed ids plus the else case. Each button's label is a shared
 * singleton lambda.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.material3.TextButton
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.ui.res.stringResource

import com.lanmerix.skywire.ui.components.HelpTopic
import com.lanmerix.skywire.ui.components.SkyTopBar
import com.lanmerix.skywire.ui.shouldExecute

/**
 * Each classId selects one fixed body: a titled top bar or a text button. Ids outside 0 to 17
 * reach the else branch, so a wrong id shows the send-screen button instead of failing.
 */
class WalletNodeTopBarContent(val onClick: () -> Unit, val classId: Int) : Function2<Any?, Any?, Any?> {
    /**
     * The result is always Unit unless a cast or a call throws, so callers get no signal about
     * which branch ran or whether it emitted anything. The branch is chosen afresh on each call,
     * but because classId is a val, the same instance always lands in the same branch. For
     * example, an instance built with classId 16 emits the wallet tab bar with help on every
     * executed pass and never a button.
     */
    override operator fun invoke(composerObj: Any?, changedObj: Any?): Any? {
        // Ids 5, 6, 9, 10 and 11 and the else case emit buttons, and every other listed id emits a
        // top bar. Adding a new variant means adding a branch here, because an unlisted id
        // silently reaches the else button.
        when (classId) {
            // Every top-bar variant passes onClick as onBack, so the back action is whatever the
            // constructing screen supplied. The title string is looked up with the composer only
            // on passes that execute.
            0 -> {
                // Both casts throw ClassCastException if the caller passes anything other than a
                // GapComposer and an Int. Every branch below relies on the same two casts.
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                // The second argument is false only when the two low bits of changed are exactly
                // 2. For example, 6 gives false and 5 gives true. Every branch uses the same test.
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // Back navigation runs this instance's onClick. Modifier, help and actions
                    // stay null, so the bar shows only its title.
                    SkyTopBar(
                        title = stringResource(com.lanmerix.skywire.R.string.wallet_node_title, composer),
                        modifier = null,
                        onBack = onClick,
                        help = null,
                        actions = null,
                        composer,
                        0,
                        26
                    )
                } else {
                    // Skipping keeps whatever the last pass emitted, and the title string is not
                    // looked up again on this pass.
                    composer.skipToGroupEnd()
                }
                // Returning Unit as Any? satisfies the Function2 signature. Each branch returns on
                // its own, so no code after the when is ever reached.
                return Unit
            }

            // Variant 1 differs from variant 0 only in reading wallet_tx_title. Any change to the
            // shared call shape has to be repeated in every top-bar branch to keep the bars alike.
            1 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                // As a worked example, changed = 2 gives a first argument of 0 and a second of
                // false. Changed = 0 gives 0 and true, because 0 and 3 is 0, not 2.
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // This bar is the same as variant 0 except for the title resource.
                    SkyTopBar(
                        title = stringResource(com.lanmerix.skywire.R.string.wallet_tx_title, composer),
                        modifier = null,
                        onBack = onClick,
                        help = null,
                        actions = null,
                        composer,
                        0,
                        26
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Variant 2 reads wallet_history_title. Apart from that, it follows the same cast,
            // test and emit-or-skip path as variant 0.
            2 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    SkyTopBar(
                        title = stringResource(com.lanmerix.skywire.R.string.wallet_history_title, composer),
                        modifier = null,
                        onBack = onClick,
                        help = null,
                        actions = null,
                        composer,
                        0,
                        26
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Variant 3 reads wallet_add_coin_title, and like the other plain bars it passes null
            // for modifier, help and actions.
            3 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    SkyTopBar(
                        title = stringResource(com.lanmerix.skywire.R.string.wallet_add_coin_title, composer),
                        modifier = null,
                        onBack = onClick,
                        help = null,
                        actions = null,
                        composer,
                        0,
                        26
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Variant 4 reads wallet_wallets_title. As in every plain bar branch, the trailing
            // arguments are constants, so only the title and onBack vary from one instance to
            // another.
            4 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    SkyTopBar(
                        title = stringResource(com.lanmerix.skywire.R.string.wallet_wallets_title, composer),
                        modifier = null,
                        onBack = onClick,
                        help = null,
                        actions = null,
                        composer,
                        0,
                        26
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Variant 5 is the first button branch. Its label lambda comes from the manage
            // screen's singletons and is the same object for every instance, so two instances with
            // id 5 differ only in onClick.
            5 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // The label comes from a shared singleton lambda, so onClick is the only
                    // per-instance input to this button.
                    TextButton(
                        onClick = onClick,
                        modifier = null,
                        enabled = false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$WalletManageKt`.`lambda$155123036`,
                        composer,
                        805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Variant 6 also takes its label from the manage screen's singletons, so both
            // manage-screen buttons share this class's cast and skip handling.
            6 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // Only the singleton label differs from variant 5. onClick and the other
                    // arguments are identical.
                    TextButton(
                        onClick = onClick,
                        modifier = null,
                        enabled = false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$WalletManageKt`.`lambda$192537519`,
                        composer,
                        805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Variant 7 reads wallet_seed_title, the same resource that variant 12 reads, so
            // editing that one string changes both headers.
            7 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // Variants 7 and 12 both show the seed title, so changing one title resource
                    // does not change the other variant.
                    SkyTopBar(
                        title = stringResource(com.lanmerix.skywire.R.string.wallet_seed_title, composer),
                        modifier = null,
                        onBack = onClick,
                        help = null,
                        actions = null,
                        composer,
                        0,
                        26
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Variant 8 reads wallet_nodeinfo_title, which is a different resource from variant
            // 0's wallet_node_title, so these two headers can be changed independently.
            8 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    SkyTopBar(
                        title = stringResource(com.lanmerix.skywire.R.string.wallet_nodeinfo_title, composer),
                        modifier = null,
                        onBack = onClick,
                        help = null,
                        actions = null,
                        composer,
                        0,
                        26
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Variants 9 and 10 take their labels from the node screen's singletons. The singleton
            // field names are used exactly as written, including the underscore form in variant
            // 10.
            9 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // The label comes from the node screen's singleton rather than the manage
                    // screen's.
                    TextButton(
                        onClick = onClick,
                        modifier = null,
                        enabled = false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$WalletNodeKt`.`lambda$237127446`,
                        composer,
                        805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    TextButton(
                        onClick = onClick,
                        modifier = null,
                        enabled = false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$WalletNodeKt`.`_lambda$_1380313004`,
                        composer,
                        805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Variant 11 takes its label from the offline screen's singletons. Its casts and skip
            // test are identical to every other branch.
            11 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    TextButton(
                        onClick = onClick,
                        modifier = null,
                        enabled = false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$WalletOfflineKt`.`lambda$1186973960`,
                        composer,
                        805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Because ids 12 and 7 emit identical bars, a caller gets the same seed header
            // whichever of the two ids it constructs with.
            12 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // This is the same bar as variant 7, reached through a different id.
                    SkyTopBar(
                        title = stringResource(com.lanmerix.skywire.R.string.wallet_seed_title, composer),
                        modifier = null,
                        onBack = onClick,
                        help = null,
                        actions = null,
                        composer,
                        0,
                        26
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Variant 13 reads wallet_verify_title and otherwise matches the other plain bars.
            13 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    SkyTopBar(
                        title = stringResource(com.lanmerix.skywire.R.string.wallet_verify_title, composer),
                        modifier = null,
                        onBack = onClick,
                        help = null,
                        actions = null,
                        composer,
                        0,
                        26
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Variant 14 reads wallet_restore_title, with null modifier, help and actions like the
            // other plain bars.
            14 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    SkyTopBar(
                        title = stringResource(com.lanmerix.skywire.R.string.wallet_restore_title, composer),
                        modifier = null,
                        onBack = onClick,
                        help = null,
                        actions = null,
                        composer,
                        0,
                        26
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Variant 15 reads wallet_receive_title and follows the same cast, test and
            // emit-or-skip path.
            15 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    SkyTopBar(
                        title = stringResource(com.lanmerix.skywire.R.string.wallet_receive_title, composer),
                        modifier = null,
                        onBack = onClick,
                        help = null,
                        actions = null,
                        composer,
                        0,
                        26
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Variant 16 is the only top bar titled from tab_wallet rather than a wallet title
            // resource. It is also the only one that builds an object on each executed pass: a new
            // HelpTopic holding the help title and body ids.
            16 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // The title lookup runs before the HelpTopic is built, and both run only on
                    // executed passes.
                    val title = stringResource(com.lanmerix.skywire.R.string.tab_wallet, composer)
                    // Only this variant supplies a help topic, which is why its last argument
                    // differs from the other bars.
                    val help = HelpTopic(
                        com.lanmerix.skywire.R.string.help_wallet_title,
                        com.lanmerix.skywire.R.string.help_wallet_body
                    )
                    // Unlike the other bars, the title is resolved into a local before the call.
                    SkyTopBar(
                        title = title,
                        modifier = null,
                        onBack = onClick,
                        help = help,
                        actions = null,
                        composer,
                        0,
                        18
                    )
                } else {
                    // On a skipped pass, neither the title lookup nor the HelpTopic construction
                    // runs.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Variant 17 reads wallet_send_title. The else branch below uses the send screen's
            // singleton instead, so an unknown id yields a send-screen button rather than this
            // header.
            17 -> {
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    SkyTopBar(
                        title = stringResource(com.lanmerix.skywire.R.string.wallet_send_title, composer),
                        modifier = null,
                        onBack = onClick,
                        help = null,
                        actions = null,
                        composer,
                        0,
                        26
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // The casts come before any other work here as well, so an id outside 0 to 17
                // combined with wrong argument types still throws instead of falling through.
                val composer = composerObj as GapComposer
                val changed = changedObj as Int
                if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
                    // Reached by every id not listed above, including negative ones.
                    TextButton(
                        onClick = onClick,
                        modifier = null,
                        enabled = false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$WalletSendKt`.`lambda$1552356816`,
                        composer,
                        805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                // The when covers every Int through its else, so invoke has no path that ends
                // without returning Unit.
                return Unit
            }
        }
    }
}
