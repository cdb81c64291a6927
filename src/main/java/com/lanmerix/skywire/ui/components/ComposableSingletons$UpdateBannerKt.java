/*
 * Holds two composable lambdas as static singletons, each built once and shared across
 * compositions.
 */
package com.lanmerix.skywire.ui.components;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$UpdateBannerKt {
    public static final ComposableLambdaImpl lambda$1282458820 = new ComposableLambdaImpl(1282458820, false, new BadgeKt$$ExternalSyntheticLambda0(11));

    /**
     * The underscore prefix matches the negative key -289091998.
     */
    public static final ComposableLambdaImpl _lambda$_289091998 = new ComposableLambdaImpl(-289091998, false, new BadgeKt$$ExternalSyntheticLambda0(12));
}
