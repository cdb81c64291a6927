/*
 * Holds seven composable lambdas for the SOCKS screen as static singletons, each built once when
 * the class is first loaded and never reassigned afterwards. Each one wraps a lambda object taken
 * from the VPN apps or settings code, built with its own int argument and paired with a fixed int
 * key.
 */
package com.lanmerix.skywire.ui.socks;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.lanmerix.skywire.ui.settings.SettingsScreenKt$$ExternalSyntheticLambda14;
import com.lanmerix.skywire.ui.vpn.ComposableSingletons$VpnAppsUiKt$$ExternalSyntheticLambda0;

public abstract class ComposableSingletons$SocksScreenKt {
    /**
     * Fields named _lambda$_ hold negative keys and those named lambda$ hold positive ones, and
     * the digits in each name match the key passed to it in the static block.
     */
    public static final ComposableLambdaImpl _lambda$_133986775;
    public static final ComposableLambdaImpl _lambda$_2137090747;
    public static final ComposableLambdaImpl _lambda$_2103671586;
    public static final ComposableLambdaImpl lambda$674033739;
    public static final ComposableLambdaImpl _lambda$_2113237027;
    public static final ComposableLambdaImpl _lambda$_418103888;
    public static final ComposableLambdaImpl lambda$823696015;

    static {
        // Every field follows the same two steps: build the body object, then wrap it with its key
        // and false as the second argument. Keep each key paired with the body written next to it,
        // because the key is what tells one lambda from another.
        ComposableSingletons$VpnAppsUiKt$$ExternalSyntheticLambda0 source1 = new ComposableSingletons$VpnAppsUiKt$$ExternalSyntheticLambda0(6);
        _lambda$_133986775 = new ComposableLambdaImpl(-133986775, false, source1);
        SettingsScreenKt$$ExternalSyntheticLambda14 source2 = new SettingsScreenKt$$ExternalSyntheticLambda14(26);
        _lambda$_2137090747 = new ComposableLambdaImpl(-2137090747, false, source2);
        ComposableSingletons$VpnAppsUiKt$$ExternalSyntheticLambda0 source3 = new ComposableSingletons$VpnAppsUiKt$$ExternalSyntheticLambda0(7);
        _lambda$_2103671586 = new ComposableLambdaImpl(-2103671586, false, source3);
        ComposableSingletons$VpnAppsUiKt$$ExternalSyntheticLambda0 source4 = new ComposableSingletons$VpnAppsUiKt$$ExternalSyntheticLambda0(8);
        lambda$674033739 = new ComposableLambdaImpl(674033739, false, source4);
        SettingsScreenKt$$ExternalSyntheticLambda14 source5 = new SettingsScreenKt$$ExternalSyntheticLambda14(27);
        _lambda$_2113237027 = new ComposableLambdaImpl(-2113237027, false, source5);
        SettingsScreenKt$$ExternalSyntheticLambda14 source6 = new SettingsScreenKt$$ExternalSyntheticLambda14(28);
        _lambda$_418103888 = new ComposableLambdaImpl(-418103888, false, source6);
        ComposableSingletons$VpnAppsUiKt$$ExternalSyntheticLambda0 source7 = new ComposableSingletons$VpnAppsUiKt$$ExternalSyntheticLambda0(9);
        lambda$823696015 = new ComposableLambdaImpl(823696015, false, source7);
    }
}
