/*
 * Defines seven top-level ComposableLambdaImpl fields, created once at class initialization and
 * exposed via @JvmField. They wrap WalletNodeLambda cases 1 to 5 and VpnScreenLambda indexes 11
 * and 12.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.ComposableLambdaImpl

import com.lanmerix.skywire.ui.vpn.VpnScreenLambda

// Cached composable lambdas of the node info screen.

@JvmField
val walletNodeInfoLambda1: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(1), false, -1166930719)

@JvmField
val walletNodeInfoLambda2: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(2), false, 1470928320)

@JvmField
val walletNodeInfoLambda3: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(11), false, -621867647)

@JvmField
val walletNodeInfoLambda4: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(3), false, -186179937)

/**
 * Case 4 shows wallet_pending_delete in the theme's error color. Case 5, in the next field, is a
 * plain cancel.
 */
@JvmField
val walletNodeInfoLambda5: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(4), false, 1274238616)

@JvmField
val walletNodeInfoLambda6: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(5), false, -1496966058)

@JvmField
val walletNodeInfoLambda7: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(12), false, 779022608)
