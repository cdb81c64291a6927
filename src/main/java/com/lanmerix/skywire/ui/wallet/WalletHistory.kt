/*
 * Defines three top-level ComposableLambdaImpl fields that wrap VpnAppsUiLambda indexes 15 to 17
 * from the vpn package. Each is created once at class initialization and exposed through
 * @JvmField.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.ComposableLambdaImpl

import com.lanmerix.skywire.ui.vpn.VpnAppsUiLambda

// Cached composable lambdas of the wallet history screen.

@JvmField
val walletHistoryLambda1: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(15), false, 2043562400)

@JvmField
val walletHistoryLambda2: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(16), false, -1375330348)

@JvmField
val walletHistoryLambda3: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(17), false, 685836549)
