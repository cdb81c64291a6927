package com.lanmerix.skywire.ui.components;

import androidx.compose.material3.BadgeKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.lanmerix.skywire.ui.home.HomeScreenKt$$ExternalSyntheticLambda0;

/**
 * These composable lambdas are built once when the class loads, and each key repeats its field's
 * number.
 */
public abstract class ComposableSingletons$SkyTopBarKt {

    /**
     * Names with an underscore before the number carry negative keys, so this one uses -980217158.
     */
    public static final ComposableLambdaImpl _lambda$_980217158 = new ComposableLambdaImpl(new BadgeKt$$ExternalSyntheticLambda0(8), false, -980217158);

    public static final ComposableLambdaImpl _lambda$_98235367 = new ComposableLambdaImpl(new HomeScreenKt$$ExternalSyntheticLambda0(3), false, -98235367);

    public static final ComposableLambdaImpl lambda$336384322 = new ComposableLambdaImpl(new HomeScreenKt$$ExternalSyntheticLambda0(4), false, 336384322);

    public static final ComposableLambdaImpl _lambda$_1295679128 = new ComposableLambdaImpl(new BadgeKt$$ExternalSyntheticLambda0(9), false, -1295679128);
}
