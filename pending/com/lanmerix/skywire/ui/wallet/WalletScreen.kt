/*
 * Defines nine top-level ComposableLambdaImpl values. Each is built once when the file's class
 * initializes, and @JvmField exposes it as a plain static field with no getter. Each wraps a
 * content object picked by index, together with false and an integer. The first two fields wrap
 * WalletNodeLambda cases 20 and 21: a 17dp arrow icon, an 8dp gap and a bold wallet_receive or
 * wallet_send label.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.ComposableLambdaImpl

import com.lanmerix.skywire.ui.vpn.VpnScreenLambda

import kotlin.io.FilesUtilsLambda

// Cached composable lambdas of the wallet screen.

@JvmField
val walletScreenLambda1: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(20), false, 1038313312)

@JvmField
val walletScreenLambda2: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(21), false, -944674178)

@JvmField
val walletScreenLambda3: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(29), false, -1604420567)

@JvmField
val walletScreenLambda4: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(1), false, 308640032)

@JvmField
val walletScreenLambda5: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(2), false, -72757585)

@JvmField
val walletScreenLambda6: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(3), false, -51850343)

/**
 * WalletNodeLambda cases 22 to 24 give a plain cancel, then plain wallet_coin_remove_ack and
 * wallet_coin_remove_confirm labels.
 */
@JvmField
val walletScreenLambda7: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(22), false, 1676752525)

@JvmField
val walletScreenLambda8: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(23), false, 108160732)

@JvmField
val walletScreenLambda9: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(24), false, 2025146021)
