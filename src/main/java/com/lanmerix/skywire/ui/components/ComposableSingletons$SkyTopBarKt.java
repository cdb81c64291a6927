/*
 * Holds four composable lambdas as static singletons, each built once and shared across
 * compositions. The first constructor argument is the group key.
 */
package com.lanmerix.skywire.ui.components;


import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.lanmerix.skywire.ui.home.HomeScreenKt$$ExternalSyntheticLambda0;

public abstract class ComposableSingletons$SkyTopBarKt {

    /**
     * Field names that start with an underscore carry negative keys, so _lambda$_980217158 is
     * built with -980217158.
     */
    public static final ComposableLambdaImpl _lambda$_980217158 = new ComposableLambdaImpl(-980217158, false, new BadgeKt$$ExternalSyntheticLambda0(8));

    public static final ComposableLambdaImpl _lambda$_98235367 = new ComposableLambdaImpl(-98235367, false, new HomeScreenKt$$ExternalSyntheticLambda0(3));

    public static final ComposableLambdaImpl lambda$336384322 = new ComposableLambdaImpl(336384322, false, new HomeScreenKt$$ExternalSyntheticLambda0(4));

    public static final ComposableLambdaImpl _lambda$_1295679128 = new ComposableLambdaImpl(-1295679128, false, new BadgeKt$$ExternalSyntheticLambda0(9));
}
