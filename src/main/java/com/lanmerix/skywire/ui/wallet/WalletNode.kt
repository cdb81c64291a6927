/*
 * Defines eight top-level ComposableLambdaImpl fields for the node screen. Each is built once at
 * class initialization and exposed via @JvmField. Together they wrap VpnScreenLambda indexes 13 to
 * 17 and WalletNodeLambda cases 0, 6 and 7, each with false and an integer.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.ComposableLambdaImpl

import com.lanmerix.skywire.ui.vpn.VpnScreenLambda

// Cached composable lambdas of the wallet node screen.

@JvmField
val walletNodeLambda1: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(13), false, 1858580747)

/**
 * WalletNodeLambda(0) renders a bold wallet_node_save label. Cases 6 and 7, in the next two
 * fields, give a bold wallet_node_check_use label and a plain cancel.
 */
@JvmField
val walletNodeLambda2: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(0), false, 1606474004)

@JvmField
val walletNodeLambda3: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(6), false, 237127446)

@JvmField
val walletNodeLambda4: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(7), false, -1380313004)

@JvmField
val walletNodeLambda5: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(14), false, -1445591313)

@JvmField
val walletNodeLambda6: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(15), false, -370194423)

@JvmField
val walletNodeLambda7: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(16), false, 743694194)

@JvmField
val walletNodeLambda8: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(17), false, 1793563409)
