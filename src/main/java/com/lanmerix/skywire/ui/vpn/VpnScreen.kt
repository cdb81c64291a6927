/*
 * Declares five JVM static composable lambdas over numbered slots. VpnAppsUiLambda cases 12, 13
 * and 14 need a RowScope receiver, while VpnScreenLambda cases 0 and 1 take only the composer and
 * a bitmask.
 */
package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.ui.ComposableLambdaImpl

@JvmField
public val vpnAttemptLogCopyLambda: ComposableLambdaImpl = ComposableLambdaImpl(VpnAppsUiLambda(12), false, 1363787632)

@JvmField
public val vpnKillswitchLambda: ComposableLambdaImpl = ComposableLambdaImpl(VpnAppsUiLambda(13), false, 496070680)

@JvmField
public val socksRefreshIconLambda: ComposableLambdaImpl = ComposableLambdaImpl(VpnScreenLambda(0), false, 1326477469)

@JvmField
public val vpnSearchHintLambda: ComposableLambdaImpl = ComposableLambdaImpl(VpnScreenLambda(1), false, -1662869136)

@JvmField
public val socksRetryTextLambda: ComposableLambdaImpl = ComposableLambdaImpl(VpnAppsUiLambda(14), false, 1797606735)
