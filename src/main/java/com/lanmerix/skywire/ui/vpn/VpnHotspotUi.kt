/*
 * Declares one JVM static composable lambda that wraps VpnAppsUiLambda case 11.
 */
package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.ui.ComposableLambdaImpl

@JvmField
public val vpnHotspotSettingsLambda: ComposableLambdaImpl = ComposableLambdaImpl(VpnAppsUiLambda(11), false, -494018101)
