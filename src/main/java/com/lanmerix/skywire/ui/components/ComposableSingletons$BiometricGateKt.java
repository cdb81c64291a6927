/*
 * Keeps one composable lambda as a static singleton, so it is built once and reused.
 */
package com.lanmerix.skywire.ui.components;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$BiometricGateKt {
    public static final ComposableLambdaImpl lambda$1894797331 = new ComposableLambdaImpl(1894797331, false, new BadgeKt$$ExternalSyntheticLambda0(5));
}
