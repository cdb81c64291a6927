/*
 * Builds the app's navigation graph and handles one history-filter action, using one function
 * class whose behaviour is fixed when it is constructed. With classId 0, invoke receives a
 * NavGraphBuilder and registers every route string. Each route is bound to a composable lambda
 * that wraps either SkywireAppScreenLambda (given the controller) or SkywireAppWalletLambda (given
 * the view model and controller), plus an integer. With classId 1, invoke receives a String,
 * passes it to the WalletViewModel as a history filter, and navigates to the "wallet/history"
 * route that the classId 0 branch registers. Both branches hold the same controller and model, so
 * the graph and the filter action work on one navigation stack and one wallet state.
 */
package com.lanmerix.skywire.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.lanmerix.skywire.ui.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.lanmerix.skywire.api.VisorApiLambda0
import com.lanmerix.skywire.ui.wallet.WalletViewModel

/**
 * Implements (Any?) -> Any? so one instance can be passed wherever a one-argument lambda is
 * expected. The argument type is checked only by the casts inside invoke, so a wrong argument
 * fails with ClassCastException when called, not at compile time. The primary constructor is
 * private, so the two secondary constructors can only produce classId 0 or 1.
 */
class SkywireAppRoutesLambda private constructor(
    private val classId: Int,
    private val controller: NavHostController,
    private val model: WalletViewModel,
) : (Any?) -> Any? {

    /**
     * The argument order, with the model first, is what selects classId 1, the history-filter
     * action. Both constructors take the same two types, so swapping the arguments quietly gives
     * the graph builder instead.
     */
    constructor(model: WalletViewModel, controller: NavHostController) : this(
        1,
        controller,
        model
    )

    /**
     * Putting the controller first selects classId 0, whose invoke expects a NavGraphBuilder.
     */
    constructor(controller: NavHostController, model: WalletViewModel) : this(
        0,
        controller,
        model
    )

    /**
     * Branches on classId: any non-zero value takes the filter branch, though only 0 and 1 can be
     * constructed. Both branches return Unit.
     */
    override operator fun invoke(p1: Any?): Any? {
        when {
            classId != 0 -> {
                // Smart-casts p1 to String for the rest of the branch; a non-String argument
                // throws here, before the model is touched.
                p1 as String
                model.filterHistoryBy(p1)
                // The filter is set before navigating, so the model already holds it when the
                // history destination is pushed. VisorApiLambda0(27) fills the NavOptionsBuilder
                // block parameter of navigate.
                controller.navigate("wallet/history", VisorApiLambda0(27) as NavOptionsBuilder.() -> Unit)
                return Unit
            }

            else -> {
                // Each composable call below adds one destination to p1, and these route strings
                // are the exact values that navigate calls must use. Every content lambda is
                // wrapped by composableLambdaInstance with tracking enabled, then cast to the
                // AnimatedContentScope receiver type that composable expects.
                p1 as NavGraphBuilder
                // Screens built on SkywireAppScreenLambda receive only the controller; in this
                // file, the integer argument is the only thing that tells one such screen from
                // another.
                p1.composable(
                    "home",
                    content = composableLambdaInstance(
                        -1133531923,
                        true,
                        SkywireAppScreenLambda(controller, 0)
                    )
                )
                p1.composable(
                    "chat",
                    content = composableLambdaInstance(
                        -1277990748,
                        true,
                        SkywireAppScreenLambda(controller, 2)
                    )
                )
                p1.composable(
                    "hub",
                    content = composableLambdaInstance(
                        -351235995,
                        true,
                        SkywireAppScreenLambda(controller, 10)
                    )
                )
                // Wallet routes use SkywireAppWalletLambda, which also receives the shared
                // WalletViewModel. Every wallet screen therefore works with the same model
                // instance that the filter branch updates.
                p1.composable(
                    "wallet",
                    content = composableLambdaInstance(
                        575518758,
                        true,
                        SkywireAppKtExternalSyntheticLambda19(model, controller, 7)
                    )
                )
                p1.composable(
                    "wallet/create",
                    content = composableLambdaInstance(
                        1502273511,
                        true,
                        SkywireAppKtExternalSyntheticLambda19(model, controller, 8)
                    )
                )
                p1.composable(
                    "wallet/verify",
                    content = composableLambdaInstance(
                        -1865939032,
                        true,
                        SkywireAppKtExternalSyntheticLambda19(model, controller, 9)
                    )
                )
                p1.composable(
                    "wallet/restore",
                    content = composableLambdaInstance(
                        -939184279,
                        true,
                        SkywireAppKtExternalSyntheticLambda19(model, controller, 10)
                    )
                )
                p1.composable(
                    "wallet/receive",
                    content = composableLambdaInstance(
                        -12429526,
                        true,
                        SkywireAppKtExternalSyntheticLambda19(model, controller, 11)
                    )
                )
                p1.composable(
                    "wallet/send",
                    content = composableLambdaInstance(
                        914325227,
                        true,
                        SkywireAppKtExternalSyntheticLambda19(model, controller, 12)
                    )
                )
                p1.composable(
                    "wallet/result",
                    content = composableLambdaInstance(
                        1841079980,
                        true,
                        SkywireAppKtExternalSyntheticLambda19(model, controller, 13)
                    )
                )
                // This is the destination the classId 1 branch navigates to after setting the
                // filter. Renaming this route means changing that navigate call as well.
                p1.composable(
                    "wallet/history",
                    content = composableLambdaInstance(
                        -127652968,
                        true,
                        SkywireAppKtExternalSyntheticLambda19(model, controller, 0)
                    )
                )
                // The {txid} placeholder is declared as a string argument. A route such as
                // "wallet/tx/abc" matches here, and its back-stack entry carries txid = "abc" for
                // the content lambda to read.
                p1.composable(
                    "wallet/tx/{txid}",
                    listOf(
                        navArgument("txid") { type = NavType.StringType }
                    ),
                    content = composableLambdaInstance(
                        799101785,
                        true,
                        SkywireAppKtExternalSyntheticLambda19(model, controller, 1)
                    )
                )
                p1.composable(
                    "wallet/node",
                    content = composableLambdaInstance(
                        1725856538,
                        true,
                        SkywireAppKtExternalSyntheticLambda19(model, controller, 2)
                    )
                )
                p1.composable(
                    "wallet/nodeinfo",
                    content = composableLambdaInstance(
                        -1642356005,
                        true,
                        SkywireAppKtExternalSyntheticLambda19(model, controller, 3)
                    )
                )
                p1.composable(
                    "wallet/wallets",
                    content = composableLambdaInstance(
                        -715601252,
                        true,
                        SkywireAppKtExternalSyntheticLambda19(model, controller, 4)
                    )
                )
                // Same pattern with walletId: navigating to "wallet/reveal/w1" puts walletId =
                // "w1" in the entry's arguments.
                p1.composable(
                    "wallet/reveal/{walletId}",
                    listOf(
                        navArgument("walletId") { type = NavType.StringType }
                    ),
                    content = composableLambdaInstance(
                        211153501,
                        true,
                        SkywireAppKtExternalSyntheticLambda19(model, controller, 5)
                    )
                )
                p1.composable(
                    "wallet/addcoin",
                    content = composableLambdaInstance(
                        1137908254,
                        true,
                        SkywireAppKtExternalSyntheticLambda19(model, controller, 6)
                    )
                )
                // From here on, the routes go back to SkywireAppScreenLambda, so settings and the
                // entries after it do not receive the model.
                p1.composable(
                    "settings",
                    content = composableLambdaInstance(
                        2064663007,
                        true,
                        SkywireAppScreenLambda(controller, 1)
                    )
                )
                p1.composable(
                    "diagnostics",
                    content = composableLambdaInstance(
                        -1303549536,
                        true,
                        SkywireAppScreenLambda(controller, 3)
                    )
                )
                p1.composable(
                    "socks",
                    content = composableLambdaInstance(
                        -376794783,
                        true,
                        SkywireAppScreenLambda(controller, 4)
                    )
                )
                p1.composable(
                    "vpn",
                    content = composableLambdaInstance(
                        -1463026697,
                        true,
                        SkywireAppScreenLambda(controller, 5)
                    )
                )
                p1.composable(
                    "dex",
                    content = composableLambdaInstance(
                        -536271944,
                        true,
                        SkywireAppScreenLambda(controller, 6)
                    )
                )
                p1.composable(
                    "mail",
                    content = composableLambdaInstance(
                        390482809,
                        true,
                        SkywireAppScreenLambda(controller, 7)
                    )
                )
                p1.composable(
                    "fleet",
                    content = composableLambdaInstance(
                        1317237562,
                        true,
                        SkywireAppScreenLambda(controller, 8)
                    )
                )
                // The {source} segment is a required path argument, so a bare "logs" does not
                // match this route. A caller must navigate to a filled form such as "logs/vpn",
                // which gives source = "vpn".
                p1.composable(
                    "logs/{source}",
                    listOf(
                        navArgument("source") { type = NavType.StringType }
                    ),
                    content = composableLambdaInstance(
                        -2050974981,
                        true,
                        SkywireAppScreenLambda(controller, 9)
                    )
                )
                // Returns Unit after all registrations, because the builder is changed in place
                // and there is no graph value to hand back.
                return Unit
            }
        }
    }
}
