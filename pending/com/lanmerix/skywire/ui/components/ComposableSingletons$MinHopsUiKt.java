/*
 * Holds three composable lambdas as static singletons, so each is created once and reused across
 * compositions. Each ComposableLambdaImpl gets an int group key, a false flag and the block it
 * wraps.
 */
package com.lanmerix.skywire.ui.components;

import androidx.compose.material3.BadgeKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.lanmerix.skywire.ui.home.HomeScreenKt$$ExternalSyntheticLambda0;

public abstract class ComposableSingletons$MinHopsUiKt {
    /**
     * A leading underscore in the field name marks a negative key: _lambda$_1510772671 carries
     * -1510772671.
     */
    public static final ComposableLambdaImpl _lambda$_1510772671 = new ComposableLambdaImpl(-1510772671, false, new HomeScreenKt$$ExternalSyntheticLambda0(2));

    public static final ComposableLambdaImpl lambda$555154632 = new ComposableLambdaImpl(555154632, false, new BadgeKt$$ExternalSyntheticLambda0(6));

    public static final ComposableLambdaImpl lambda$1930697723 = new ComposableLambdaImpl(1930697723, false, new BadgeKt$$ExternalSyntheticLambda0(7));
}
