/*
 * Declares three JVM static composable lambdas, each wrapping one numbered slot: VpnAppsUiLambda
 * cases 0 and 10, and SettingsScreenLambda14 built with 29.
 */
package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.ui.ComposableLambdaImpl

import com.lanmerix.skywire.ui.settings.SettingsScreenLambda14

@JvmField
public val vpnAppsChooseLambda: ComposableLambdaImpl = ComposableLambdaImpl(VpnAppsUiLambda(0), false, 1666627177)

@JvmField
public val vpnAppsDoneLambda: ComposableLambdaImpl = ComposableLambdaImpl(VpnAppsUiLambda(10), false, 555905688)

@JvmField
public val settingsRowLambda: ComposableLambdaImpl = ComposableLambdaImpl(SettingsScreenLambda14(29), false, -66550723)
