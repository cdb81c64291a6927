/*
 * Holds two composable lambda singletons, each created once when the class loads, with its own
 * integer key and its own SaversKt lambda instance.
 */
package com.lanmerix.skywire;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$MainActivityKt {
    public static final ComposableLambdaImpl lambda$380624018 = new ComposableLambdaImpl(380624018, false, new SaversKt$$ExternalSyntheticLambda3(26));
    public static final ComposableLambdaImpl _lambda$_110185718 = new ComposableLambdaImpl(-110185718, false, new SaversKt$$ExternalSyntheticLambda3(27));
}
