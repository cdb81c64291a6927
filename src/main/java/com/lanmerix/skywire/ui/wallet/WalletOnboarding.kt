/*
 * Defines eleven top-level ComposableLambdaImpl fields for onboarding. Each is created once at
 * class initialization and exposed via @JvmField. They wrap WalletNodeLambda cases 12 to 17 and
 * VpnScreenLambda indexes 19 to 23. The last two fields take the lowest index of each run, 19 and
 * 13.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.ComposableLambdaImpl

import com.lanmerix.skywire.ui.vpn.VpnScreenLambda

// Cached composable lambdas of the wallet onboarding screens.

@JvmField
val walletOnboardingLambda1: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(12), false, 878766712)

@JvmField
val walletOnboardingLambda2: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(20), false, 509853305)

@JvmField
val walletOnboardingLambda3: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(21), false, 1264940107)

@JvmField
val walletOnboardingLambda4: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(22), false, 778366627)

/**
 * Cases 14 to 16 are bold wallet_verify_activate, wallet_verify_again and wallet_restore_paste
 * labels. Case 17 is a bold wallet_restore_custom_back.
 */
@JvmField
val walletOnboardingLambda5: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(14), false, -448692724)

@JvmField
val walletOnboardingLambda6: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(15), false, 2128692505)

@JvmField
val walletOnboardingLambda7: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(16), false, 1155826185)

@JvmField
val walletOnboardingLambda8: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(23), false, 2004457718)

@JvmField
val walletOnboardingLambda9: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(17), false, 201118450)

@JvmField
val walletOnboardingLambda10: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(19), false, 327635830)

/**
 * Case 13 is a bold wallet_restore_custom_open label. Case 12, in the first field, is a bold
 * wallet_seed_continue.
 */
@JvmField
val walletOnboardingLambda11: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(13), false, 1614454839)
