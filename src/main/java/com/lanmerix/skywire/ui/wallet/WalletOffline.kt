/*
 * Defines five top-level ComposableLambdaImpl fields, created once and exposed via @JvmField. They
 * wrap WalletNodeLambda cases 8 to 11 and VpnScreenLambda 18.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.ComposableLambdaImpl

import com.lanmerix.skywire.ui.vpn.VpnScreenLambda

// Cached composable lambdas of the offline signing screens.

@JvmField
val walletOfflineLambda1: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(8), false, -369627226)

/**
 * Cases 8 to 10 give a plain wallet_share, a bold wallet_copy and a plain wallet_done. Case 11, in
 * the last field, gives a bold wallet_paste.
 */
@JvmField
val walletOfflineLambda2: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(9), false, -504936561)

@JvmField
val walletOfflineLambda3: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(10), false, 1186973960)

@JvmField
val walletOfflineLambda4: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(18), false, -1288118972)

@JvmField
val walletOfflineLambda5: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(11), false, -1911281464)
