/*
 * Holds composable lambdas that the settings screens reuse. Each static field wraps one body in a
 * ComposableLambdaImpl with a fixed key. Because the fields are static and final, every
 * composition that reads a field gets the same instance. SettingsScreen.kt wraps these fields with
 * composable(...) in three places: as button contents in ConfigCard, AboutCard and the two key
 * dialogs, and as whole items in the settings list.
 */
package com.lanmerix.skywire.ui.settings;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import com.lanmerix.skywire.ui.mail.ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5;

/**
 * The settings screen's shared composable lambdas, built once at class load; each key equals the
 * field's number. Their bodies are kinds of SettingsScreenKt$$ExternalSyntheticLambda14.
 */
public abstract class ComposableSingletons$SettingsScreenKt {
    /**
     * Content of ConfigCard's export button, which is enabled only with an identity and while
     * idle.
     */
    public static final ComposableLambdaImpl _lambda$_439148584 = new ComposableLambdaImpl(-439148584, false, new SettingsScreenKt$$ExternalSyntheticLambda14(16));
    /**
     * Content of ConfigCard's backup button, which has the same identity and idle requirement as
     * export.
     */
    public static final ComposableLambdaImpl _lambda$_1197307185 = new ComposableLambdaImpl(-1197307185, false, new SettingsScreenKt$$ExternalSyntheticLambda14(17));
    /**
     * Content of ConfigCard's restore button, the one of the three that is enabled without an
     * identity.
     */
    public static final ComposableLambdaImpl lambda$2057368272 = new ComposableLambdaImpl(2057368272, false, new SettingsScreenKt$$ExternalSyntheticLambda14(18));
    /**
     * Content of AboutCard's button; the click itself goes to onOpenSourceCode.
     */
    public static final ComposableLambdaImpl lambda$638145842 = new ComposableLambdaImpl(638145842, false, new SettingsScreenKt$$ExternalSyntheticLambda14(19));
    /**
     * Content of RemotePkDialog's confirm button.
     */
    public static final ComposableLambdaImpl lambda$125186934 = new ComposableLambdaImpl(125186934, false, new SettingsScreenKt$$ExternalSyntheticLambda14(20));
    public static final ComposableLambdaImpl _lambda$_1225859656 = new ComposableLambdaImpl(-1225859656, false, new SettingsScreenKt$$ExternalSyntheticLambda14(21));
    public static final ComposableLambdaImpl lambda$284632926 = new ComposableLambdaImpl(284632926, false, new SettingsScreenKt$$ExternalSyntheticLambda14(22));
    /**
     * Content of SecretKeyDialog's confirm button.
     */
    public static final ComposableLambdaImpl lambda$613234040 = new ComposableLambdaImpl(613234040, false, new SettingsScreenKt$$ExternalSyntheticLambda14(23));
    /**
     * Drawn as a whole item in SettingsScreen's list, just before the phone-contacts item, and
     * reads no state from that screen.
     */
    public static final ComposableLambdaImpl _lambda$_1741253680 = new ComposableLambdaImpl(-1741253680, false, new SettingsScreenKt$$ExternalSyntheticLambda14(24));
    /** The phone-contacts card: the mail screen's merged singleton body draws it (kind 15). */
    public static final ComposableLambdaImpl lambda$749088906 = new ComposableLambdaImpl(749088906, false, new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(15));
    public static final ComposableLambdaImpl remoteDialogLabel = new ComposableLambdaImpl(1316417025, false, new SettingsScreenKt$$ExternalSyntheticLambda14(25));
    public static final ComposableLambdaImpl secretKeyLabel = new ComposableLambdaImpl(-1573221364, false, new SettingsScreenKt$$ExternalSyntheticLambda14(30));
}
