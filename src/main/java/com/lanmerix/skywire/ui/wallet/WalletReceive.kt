/*
 * Defines seven top-level ComposableLambdaImpl fields, created once and exposed via @JvmField.
 * They wrap VpnScreenLambda indexes 24 to 28, placed between WalletNodeLambda cases 18 and 19.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.ComposableLambdaImpl

import com.lanmerix.skywire.ui.vpn.VpnScreenLambda

// Cached composable lambdas of the receive screen.

@JvmField
val walletReceiveLambda1: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(18), false, 622048030)

@JvmField
val walletReceiveLambda2: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(24), false, -296709139)

@JvmField
val walletReceiveLambda3: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(25), false, -886288668)

@JvmField
val walletReceiveLambda4: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(26), false, -747363767)

@JvmField
val walletReceiveLambda5: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(27), false, 697718848)

@JvmField
val walletReceiveLambda6: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(28), false, -894950715)

/**
 * Case 19 is a bold wallet_address_new label. Case 18, in the first field, is a bold wallet_share.
 */
@JvmField
val walletReceiveLambda7: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(19), false, -1442955914)
