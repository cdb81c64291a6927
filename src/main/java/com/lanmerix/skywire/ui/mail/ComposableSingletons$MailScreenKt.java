/*
 * Builds, once, 49 shared composable lambdas, each a ComposableLambdaImpl that pairs a fixed int
 * key with a Function3 body. The bodies come from four classes, and each class picks its content
 * by the integer id passed to its constructor.
 * ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 is one of them, and it draws mail
 * labels such as select-all, reply and delete. The static initializer assigns every field. The JVM
 * runs it once, on the first use of the class, so all callers read the same instances, and no
 * field stays unset after class loading.
 */
package com.lanmerix.skywire.ui.mail;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.lanmerix.skywire.ui.dex.ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1;
import com.lanmerix.skywire.ui.home.HomeScreenKt$$ExternalSyntheticLambda0;
import com.lanmerix.skywire.ui.settings.SettingsScreenKt$$ExternalSyntheticLambda14;

/**
 * The class is abstract and holds only static members, so it cannot be instantiated directly;
 * callers read the public fields.
 */
public abstract class ComposableSingletons$MailScreenKt {
    /**
     * Each field name carries its key: lambda$44699954 is built with key 44699954, and a leading
     * _lambda$_ stands for a minus sign, so _lambda$_1472703141 is built with -1472703141.
     */
    public static final ComposableLambdaImpl lambda$44699954;
    public static final ComposableLambdaImpl _lambda$_1472703141;
    public static final ComposableLambdaImpl _lambda$_1831649919;
    public static final ComposableLambdaImpl lambda$1789250592;
    public static final ComposableLambdaImpl _lambda$_265540659;
    public static final ComposableLambdaImpl _lambda$_1583958063;
    public static final ComposableLambdaImpl lambda$234142970;
    public static final ComposableLambdaImpl _lambda$_193126759;
    public static final ComposableLambdaImpl lambda$1927186611;
    public static final ComposableLambdaImpl lambda$1492681013;
    public static final ComposableLambdaImpl _lambda$_900036913;
    public static final ComposableLambdaImpl _lambda$_1658195514;
    public static final ComposableLambdaImpl lambda$1763377849;
    public static final ComposableLambdaImpl lambda$1728625554;
    public static final ComposableLambdaImpl lambda$1991025773;
    public static final ComposableLambdaImpl _lambda$_1961497447;
    public static final ComposableLambdaImpl lambda$616720274;
    public static final ComposableLambdaImpl lambda$993918144;
    public static final ComposableLambdaImpl _lambda$_129198744;
    public static final ComposableLambdaImpl _lambda$_558857050;
    public static final ComposableLambdaImpl _lambda$_648530464;
    public static final ComposableLambdaImpl lambda$1986688307;
    public static final ComposableLambdaImpl _lambda$_1944812491;
    public static final ComposableLambdaImpl _lambda$_1228669877;
    public static final ComposableLambdaImpl lambda$510112706;
    public static final ComposableLambdaImpl _lambda$_308083373;
    public static final ComposableLambdaImpl _lambda$_315540630;
    public static final ComposableLambdaImpl _lambda$_911760576;
    public static final ComposableLambdaImpl _lambda$_664542487;
    public static final ComposableLambdaImpl _lambda$_1964149308;
    public static final ComposableLambdaImpl _lambda$_365000250;
    public static final ComposableLambdaImpl lambda$1183888369;
    public static final ComposableLambdaImpl _lambda$_377593922;
    public static final ComposableLambdaImpl _lambda$_2050554373;
    public static final ComposableLambdaImpl lambda$840918903;
    public static final ComposableLambdaImpl lambda$741192736;
    public static final ComposableLambdaImpl lambda$103931442;
    public static final ComposableLambdaImpl _lambda$_1512688920;
    public static final ComposableLambdaImpl lambda$664931540;
    public static final ComposableLambdaImpl _lambda$_774213632;
    public static final ComposableLambdaImpl _lambda$_911913289;
    public static final ComposableLambdaImpl lambda$99374861;
    public static final ComposableLambdaImpl lambda$495535300;
    public static final ComposableLambdaImpl _lambda$_1069351340;
    public static final ComposableLambdaImpl _lambda$_1421516699;
    public static final ComposableLambdaImpl lambda$1190442386;
    public static final ComposableLambdaImpl lambda$1756768071;
    public static final ComposableLambdaImpl lambda$1705611485;
    /**
     * Every field is static final and is assigned exactly once in the block below; the language
     * rejects a second assignment or a path that leaves one unset.
     */
    public static final ComposableLambdaImpl _lambda$_1941348224;

    static {
        // Each pair of lines builds a body with an id, then wraps it with the key from its field
        // name and false as the tracked argument. Here HomeScreenKt$$ExternalSyntheticLambda0 with
        // id 21 becomes the body under key 44699954.
        HomeScreenKt$$ExternalSyntheticLambda0 body1 = new HomeScreenKt$$ExternalSyntheticLambda0(21);
        lambda$44699954 = new ComposableLambdaImpl(44699954, false, body1);
        HomeScreenKt$$ExternalSyntheticLambda0 body2 = new HomeScreenKt$$ExternalSyntheticLambda0(22);
        _lambda$_1472703141 = new ComposableLambdaImpl(-1472703141, false, body2);
        // From HomeScreenKt$$ExternalSyntheticLambda0 this block takes ids 21 to 29, each exactly
        // once, in the order 21, 22, 28, then 23 to 27, then 29.
        HomeScreenKt$$ExternalSyntheticLambda0 body3 = new HomeScreenKt$$ExternalSyntheticLambda0(28);
        _lambda$_1831649919 = new ComposableLambdaImpl(-1831649919, false, body3);
        // From SettingsScreenKt$$ExternalSyntheticLambda14 this block takes ids 1 to 15, each
        // exactly once, in the order 8, 15, then 1 to 7 and 9 to 14.
        SettingsScreenKt$$ExternalSyntheticLambda14 body4 = new SettingsScreenKt$$ExternalSyntheticLambda14(8);
        lambda$1789250592 = new ComposableLambdaImpl(1789250592, false, body4);
        // From ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 this block takes ids 15
        // to 29, each exactly once; 29 comes first, and the rest appear scattered further down.
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body5 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(29);
        _lambda$_265540659 = new ComposableLambdaImpl(-265540659, false, body5);
        // Ids 1 to 5 of ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 follow in
        // order. Id 1 is the select-all label, 2 invert selection, 3 deselect all, 4 the plain
        // mail_delete text and 5 the platform cancel text.
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body6 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(1);
        _lambda$_1583958063 = new ComposableLambdaImpl(-1583958063, false, body6);
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body7 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(2);
        lambda$234142970 = new ComposableLambdaImpl(234142970, false, body7);
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body8 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(3);
        _lambda$_193126759 = new ComposableLambdaImpl(-193126759, false, body8);
        // Id 4 here and id 9 wrapped at _lambda$_129198744 draw the same mail_delete text, but
        // they are separate wrapper objects with different keys, 1927186611 and -129198744.
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body9 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(4);
        lambda$1927186611 = new ComposableLambdaImpl(1927186611, false, body9);
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body10 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(5);
        lambda$1492681013 = new ComposableLambdaImpl(1492681013, false, body10);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body11 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(20);
        _lambda$_900036913 = new ComposableLambdaImpl(-900036913, false, body11);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body12 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(23);
        _lambda$_1658195514 = new ComposableLambdaImpl(-1658195514, false, body12);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body13 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(27);
        lambda$1763377849 = new ComposableLambdaImpl(1763377849, false, body13);
        SettingsScreenKt$$ExternalSyntheticLambda14 body14 = new SettingsScreenKt$$ExternalSyntheticLambda14(15);
        lambda$1728625554 = new ComposableLambdaImpl(1728625554, false, body14);
        // Id 0 is the download icon followed by mail_save text with a spacing value of 4. Ids 6, 7
        // and 8 just after it put reply, person-add and delete icons before their text, each with
        // 6.
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body15 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(0);
        lambda$1991025773 = new ComposableLambdaImpl(1991025773, false, body15);
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body16 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(6);
        _lambda$_1961497447 = new ComposableLambdaImpl(-1961497447, false, body16);
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body17 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(7);
        lambda$616720274 = new ComposableLambdaImpl(616720274, false, body17);
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body18 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(8);
        lambda$993918144 = new ComposableLambdaImpl(993918144, false, body18);
        // Id 9 closes the mail class ids, so ids 0 to 9 of that class are each used exactly once
        // in this block.
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body19 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(9);
        _lambda$_129198744 = new ComposableLambdaImpl(-129198744, false, body19);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body20 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(15);
        _lambda$_558857050 = new ComposableLambdaImpl(-558857050, false, body20);
        // Home and Dex bodies alternate from here, in runs of one or two, until the Settings run
        // begins at _lambda$_377593922.
        HomeScreenKt$$ExternalSyntheticLambda0 body21 = new HomeScreenKt$$ExternalSyntheticLambda0(23);
        _lambda$_648530464 = new ComposableLambdaImpl(-648530464, false, body21);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body22 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(16);
        lambda$1986688307 = new ComposableLambdaImpl(1986688307, false, body22);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body23 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(17);
        _lambda$_1944812491 = new ComposableLambdaImpl(-1944812491, false, body23);
        HomeScreenKt$$ExternalSyntheticLambda0 body24 = new HomeScreenKt$$ExternalSyntheticLambda0(24);
        _lambda$_1228669877 = new ComposableLambdaImpl(-1228669877, false, body24);
        HomeScreenKt$$ExternalSyntheticLambda0 body25 = new HomeScreenKt$$ExternalSyntheticLambda0(25);
        lambda$510112706 = new ComposableLambdaImpl(510112706, false, body25);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body26 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(18);
        _lambda$_308083373 = new ComposableLambdaImpl(-308083373, false, body26);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body27 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(19);
        _lambda$_315540630 = new ComposableLambdaImpl(-315540630, false, body27);
        HomeScreenKt$$ExternalSyntheticLambda0 body28 = new HomeScreenKt$$ExternalSyntheticLambda0(26);
        _lambda$_911760576 = new ComposableLambdaImpl(-911760576, false, body28);
        HomeScreenKt$$ExternalSyntheticLambda0 body29 = new HomeScreenKt$$ExternalSyntheticLambda0(27);
        _lambda$_664542487 = new ComposableLambdaImpl(-664542487, false, body29);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body30 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(21);
        _lambda$_1964149308 = new ComposableLambdaImpl(-1964149308, false, body30);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body31 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(22);
        _lambda$_365000250 = new ComposableLambdaImpl(-365000250, false, body31);
        // Id 29 is the last Home id taken; no later line builds a
        // HomeScreenKt$$ExternalSyntheticLambda0 body.
        HomeScreenKt$$ExternalSyntheticLambda0 body32 = new HomeScreenKt$$ExternalSyntheticLambda0(29);
        lambda$1183888369 = new ComposableLambdaImpl(1183888369, false, body32);
        // Settings ids 1 to 6 are wrapped in consecutive order. Id 7 follows two lines later after
        // one Dex body, and id 8 was used near the top of the block.
        SettingsScreenKt$$ExternalSyntheticLambda14 body33 = new SettingsScreenKt$$ExternalSyntheticLambda14(1);
        _lambda$_377593922 = new ComposableLambdaImpl(-377593922, false, body33);
        SettingsScreenKt$$ExternalSyntheticLambda14 body34 = new SettingsScreenKt$$ExternalSyntheticLambda14(2);
        _lambda$_2050554373 = new ComposableLambdaImpl(-2050554373, false, body34);
        SettingsScreenKt$$ExternalSyntheticLambda14 body35 = new SettingsScreenKt$$ExternalSyntheticLambda14(3);
        lambda$840918903 = new ComposableLambdaImpl(840918903, false, body35);
        SettingsScreenKt$$ExternalSyntheticLambda14 body36 = new SettingsScreenKt$$ExternalSyntheticLambda14(4);
        lambda$741192736 = new ComposableLambdaImpl(741192736, false, body36);
        SettingsScreenKt$$ExternalSyntheticLambda14 body37 = new SettingsScreenKt$$ExternalSyntheticLambda14(5);
        lambda$103931442 = new ComposableLambdaImpl(103931442, false, body37);
        SettingsScreenKt$$ExternalSyntheticLambda14 body38 = new SettingsScreenKt$$ExternalSyntheticLambda14(6);
        _lambda$_1512688920 = new ComposableLambdaImpl(-1512688920, false, body38);
        // A single Dex body, id 24, sits inside the Settings run. The order of these lines sets
        // only the order of initialization, not which key goes with which body.
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body39 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(24);
        lambda$664931540 = new ComposableLambdaImpl(664931540, false, body39);
        SettingsScreenKt$$ExternalSyntheticLambda14 body40 = new SettingsScreenKt$$ExternalSyntheticLambda14(7);
        _lambda$_774213632 = new ComposableLambdaImpl(-774213632, false, body40);
        SettingsScreenKt$$ExternalSyntheticLambda14 body41 = new SettingsScreenKt$$ExternalSyntheticLambda14(9);
        _lambda$_911913289 = new ComposableLambdaImpl(-911913289, false, body41);
        SettingsScreenKt$$ExternalSyntheticLambda14 body42 = new SettingsScreenKt$$ExternalSyntheticLambda14(10);
        lambda$99374861 = new ComposableLambdaImpl(99374861, false, body42);
        SettingsScreenKt$$ExternalSyntheticLambda14 body43 = new SettingsScreenKt$$ExternalSyntheticLambda14(11);
        lambda$495535300 = new ComposableLambdaImpl(495535300, false, body43);
        SettingsScreenKt$$ExternalSyntheticLambda14 body44 = new SettingsScreenKt$$ExternalSyntheticLambda14(12);
        _lambda$_1069351340 = new ComposableLambdaImpl(-1069351340, false, body44);
        // Dex ids 25 and 26 pair with keys -1421516699 and 1190442386. Moving a line would not
        // change that pairing, as long as each body stays with its own field.
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body45 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(25);
        _lambda$_1421516699 = new ComposableLambdaImpl(-1421516699, false, body45);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body46 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(26);
        lambda$1190442386 = new ComposableLambdaImpl(1190442386, false, body46);
        // Settings ids 13 and 14 end that class's ids, so all fifteen of 1 to 15 are now used.
        SettingsScreenKt$$ExternalSyntheticLambda14 body47 = new SettingsScreenKt$$ExternalSyntheticLambda14(13);
        lambda$1756768071 = new ComposableLambdaImpl(1756768071, false, body47);
        SettingsScreenKt$$ExternalSyntheticLambda14 body48 = new SettingsScreenKt$$ExternalSyntheticLambda14(14);
        lambda$1705611485 = new ComposableLambdaImpl(1705611485, false, body48);
        // Last assignment. Once it runs, all 49 fields are set, and nothing in this class changes
        // them again.
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body49 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(28);
        _lambda$_1941348224 = new ComposableLambdaImpl(-1941348224, false, body49);
    }
}
