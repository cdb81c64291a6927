/*
 * Defines twenty-one top-level ComposableLambdaImpl fields for wallet management. Each is created
 * once when the file's class initializes and is exposed as a static field through @JvmField. Every
 * field wraps either a VpnAppsUiLambda or a VpnScreenLambda instance from the vpn package, chosen
 * by index, together with false and an integer. Field order does not follow those indexes, so the
 * constructor argument, not the field number, decides which content a field carries.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.ComposableLambdaImpl

import com.lanmerix.skywire.ui.vpn.VpnAppsUiLambda
import com.lanmerix.skywire.ui.vpn.VpnScreenLambda

// Cached composable lambdas of the wallet management screen.

@JvmField
val walletManageLambda1: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(18), false, 1401917185)

@JvmField
val walletManageLambda2: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(20), false, -905457032)

@JvmField
val walletManageLambda3: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(22), false, 78439447)

@JvmField
val walletManageLambda4: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(23), false, 21574101)

/**
 * walletManageLambda5 to 9 take VpnScreenLambda indexes 2 to 6 in sequence.
 */
@JvmField
val walletManageLambda5: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(2), false, -10445169)

@JvmField
val walletManageLambda6: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(3), false, -984509431)

@JvmField
val walletManageLambda7: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(4), false, -504721618)

@JvmField
val walletManageLambda8: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(5), false, -1081804315)

@JvmField
val walletManageLambda9: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(6), false, 862167590)

/**
 * Fields 10 and 11 swap the sequence, so VpnScreenLambda 8 is wrapped before 7.
 */
@JvmField
val walletManageLambda10: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(8), false, 1698575360)

@JvmField
val walletManageLambda11: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(7), false, -1488827801)

@JvmField
val walletManageLambda12: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(24), false, 192537519)

/**
 * walletManageLambda13 wraps VpnScreenLambda 9 between two VpnAppsUiLambda fields, continuing the
 * VpnScreenLambda run that ends with 10 in walletManageLambda17.
 */
@JvmField
val walletManageLambda13: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(9), false, 1620952520)

@JvmField
val walletManageLambda14: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(25), false, -479655993)

@JvmField
val walletManageLambda15: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(26), false, 584781342)

@JvmField
val walletManageLambda16: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(27), false, 155123036)

@JvmField
val walletManageLambda17: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnScreenLambda(10), false, 280278775)

@JvmField
val walletManageLambda18: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(28), false, 91665477)

@JvmField
val walletManageLambda19: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(29), false, -2055071533)

/**
 * VpnAppsUiLambda 19 and 21 are skipped in the run from 18 to 29 above. The last two fields wrap
 * them.
 */
@JvmField
val walletManageLambda20: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(19), false, 249221126)

@JvmField
val walletManageLambda21: ComposableLambdaImpl =
    ComposableLambdaImpl(VpnAppsUiLambda(21), false, -259148276)
