package com.lanmerix.skywire;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.SaversKt$$ExternalSyntheticLambda3;

/**
 * Lambdas built once when the class loads, so every composition reuses the same instance.
 */
public abstract class ComposableSingletons$MainActivityKt {
    public static final ComposableLambdaImpl lambda$380624018 = new ComposableLambdaImpl(new SaversKt$$ExternalSyntheticLambda3(26), false, 380624018);
    public static final ComposableLambdaImpl _lambda$_110185718 = new ComposableLambdaImpl(new SaversKt$$ExternalSyntheticLambda3(27), false, -110185718);
}
