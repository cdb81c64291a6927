package com.lanmerix.skywire.ui.components;

import androidx.compose.material3.BadgeKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

/**
 * Both lambdas are built once at class load; the underscore-named one has the negative key
 * -289091998.
 */
public abstract class ComposableSingletons$UpdateBannerKt {
    public static final ComposableLambdaImpl lambda$1282458820 = new ComposableLambdaImpl(new BadgeKt$$ExternalSyntheticLambda0(11), false, 1282458820);

    public static final ComposableLambdaImpl _lambda$_289091998 = new ComposableLambdaImpl(new BadgeKt$$ExternalSyntheticLambda0(12), false, -289091998);
}
