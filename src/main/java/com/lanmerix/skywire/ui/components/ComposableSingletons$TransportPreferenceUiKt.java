/*
 * Keeps one composable lambda as a static singleton, so it is built once and reused.
 */
package com.lanmerix.skywire.ui.components;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$TransportPreferenceUiKt {
    public static final ComposableLambdaImpl lambda$1736266406 = new ComposableLambdaImpl(1736266406, false, new BadgeKt$$ExternalSyntheticLambda0(10));
}
