package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.ComposableLambdaImpl

// Cached composable lambda of the shared wallet UI.

@JvmField
val walletUiLambda1: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletUiLambda(0), false, -856674698)
