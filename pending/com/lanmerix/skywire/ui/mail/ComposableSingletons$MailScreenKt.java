package com.lanmerix.skywire.ui.mail;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.lanmerix.skywire.ui.dex.ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1;
import com.lanmerix.skywire.ui.home.HomeScreenKt$$ExternalSyntheticLambda0;
import com.lanmerix.skywire.ui.settings.SettingsScreenKt$$ExternalSyntheticLambda14;

/**
 * Holds composable lambda instances as static finals, built once when the class is first
 * initialised and then reused by every caller. Each body holds only an int id, so one instance can
 * serve every call site.
 */
public abstract class ComposableSingletons$MailScreenKt {
    /**
     * Each field name carries its key. lambda$44699954 has key 44699954. A leading underscore plus
     * "_" before the digits marks a negative key, so _lambda$_1472703141 has key -1472703141.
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
    public static final ComposableLambdaImpl _lambda$_1941348224;

    static {
        // Every field is assigned exactly once in this block, and no assignment reads another
        // field, so the assignments can be reordered. The bodies come from other screen classes,
        // and each draws what its id selects. The HomeScreenKt$$ExternalSyntheticLambda0 ids used
        // here are 21 to 29, each once.
        HomeScreenKt$$ExternalSyntheticLambda0 body1 = new HomeScreenKt$$ExternalSyntheticLambda0(21);
        // Every entry follows the same shape: body, false, key. The key equals the number in the
        // field name, and all 49 keys in this class are distinct. A new entry should keep both
        // properties.
        lambda$44699954 = new ComposableLambdaImpl(body1, false, 44699954);
        HomeScreenKt$$ExternalSyntheticLambda0 body2 = new HomeScreenKt$$ExternalSyntheticLambda0(22);
        _lambda$_1472703141 = new ComposableLambdaImpl(body2, false, -1472703141);
        HomeScreenKt$$ExternalSyntheticLambda0 body3 = new HomeScreenKt$$ExternalSyntheticLambda0(28);
        _lambda$_1831649919 = new ComposableLambdaImpl(body3, false, -1831649919);
        // The SettingsScreenKt$$ExternalSyntheticLambda14 ids used here are 1 to 15, each once.
        // Ids 8 and 15 appear earlier than the rest.
        SettingsScreenKt$$ExternalSyntheticLambda14 body4 = new SettingsScreenKt$$ExternalSyntheticLambda14(8);
        lambda$1789250592 = new ComposableLambdaImpl(body4, false, 1789250592);
        // The ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 ids used here are 15 to
        // 29, each once, in no particular order.
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body5 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(29);
        _lambda$_265540659 = new ComposableLambdaImpl(body5, false, -265540659);
        // Only ids 0 to 9 of ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 are built
        // in this class. Each maps to one case of its invoke; for example, id 1 shows
        // mail_select_all. Renumbering those cases changes what these fields render.
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body6 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(1);
        _lambda$_1583958063 = new ComposableLambdaImpl(body6, false, -1583958063);
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body7 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(2);
        lambda$234142970 = new ComposableLambdaImpl(body7, false, 234142970);
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body8 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(3);
        _lambda$_193126759 = new ComposableLambdaImpl(body8, false, -193126759);
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body9 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(4);
        lambda$1927186611 = new ComposableLambdaImpl(body9, false, 1927186611);
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body10 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(5);
        lambda$1492681013 = new ComposableLambdaImpl(body10, false, 1492681013);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body11 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(20);
        _lambda$_900036913 = new ComposableLambdaImpl(body11, false, -900036913);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body12 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(23);
        _lambda$_1658195514 = new ComposableLambdaImpl(body12, false, -1658195514);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body13 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(27);
        lambda$1763377849 = new ComposableLambdaImpl(body13, false, 1763377849);
        SettingsScreenKt$$ExternalSyntheticLambda14 body14 = new SettingsScreenKt$$ExternalSyntheticLambda14(15);
        lambda$1728625554 = new ComposableLambdaImpl(body14, false, 1728625554);
        // Id 0 is the icon-and-text save entry. It is assigned after ids 1 to 5, so field order
        // does not follow id order.
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body15 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(0);
        lambda$1991025773 = new ComposableLambdaImpl(body15, false, 1991025773);
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body16 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(6);
        _lambda$_1961497447 = new ComposableLambdaImpl(body16, false, -1961497447);
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body17 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(7);
        lambda$616720274 = new ComposableLambdaImpl(body17, false, 616720274);
        // Id 8 gives the delete entry with an icon. Id 9, assigned next, gives the same
        // mail_delete text without one.
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body18 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(8);
        lambda$993918144 = new ComposableLambdaImpl(body18, false, 993918144);
        ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 body19 = new ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(9);
        _lambda$_129198744 = new ComposableLambdaImpl(body19, false, -129198744);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body20 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(15);
        _lambda$_558857050 = new ComposableLambdaImpl(body20, false, -558857050);
        HomeScreenKt$$ExternalSyntheticLambda0 body21 = new HomeScreenKt$$ExternalSyntheticLambda0(23);
        _lambda$_648530464 = new ComposableLambdaImpl(body21, false, -648530464);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body22 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(16);
        lambda$1986688307 = new ComposableLambdaImpl(body22, false, 1986688307);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body23 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(17);
        _lambda$_1944812491 = new ComposableLambdaImpl(body23, false, -1944812491);
        HomeScreenKt$$ExternalSyntheticLambda0 body24 = new HomeScreenKt$$ExternalSyntheticLambda0(24);
        _lambda$_1228669877 = new ComposableLambdaImpl(body24, false, -1228669877);
        HomeScreenKt$$ExternalSyntheticLambda0 body25 = new HomeScreenKt$$ExternalSyntheticLambda0(25);
        lambda$510112706 = new ComposableLambdaImpl(body25, false, 510112706);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body26 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(18);
        _lambda$_308083373 = new ComposableLambdaImpl(body26, false, -308083373);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body27 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(19);
        _lambda$_315540630 = new ComposableLambdaImpl(body27, false, -315540630);
        HomeScreenKt$$ExternalSyntheticLambda0 body28 = new HomeScreenKt$$ExternalSyntheticLambda0(26);
        _lambda$_911760576 = new ComposableLambdaImpl(body28, false, -911760576);
        HomeScreenKt$$ExternalSyntheticLambda0 body29 = new HomeScreenKt$$ExternalSyntheticLambda0(27);
        _lambda$_664542487 = new ComposableLambdaImpl(body29, false, -664542487);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body30 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(21);
        _lambda$_1964149308 = new ComposableLambdaImpl(body30, false, -1964149308);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body31 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(22);
        _lambda$_365000250 = new ComposableLambdaImpl(body31, false, -365000250);
        HomeScreenKt$$ExternalSyntheticLambda0 body32 = new HomeScreenKt$$ExternalSyntheticLambda0(29);
        lambda$1183888369 = new ComposableLambdaImpl(body32, false, 1183888369);
        SettingsScreenKt$$ExternalSyntheticLambda14 body33 = new SettingsScreenKt$$ExternalSyntheticLambda14(1);
        _lambda$_377593922 = new ComposableLambdaImpl(body33, false, -377593922);
        SettingsScreenKt$$ExternalSyntheticLambda14 body34 = new SettingsScreenKt$$ExternalSyntheticLambda14(2);
        _lambda$_2050554373 = new ComposableLambdaImpl(body34, false, -2050554373);
        SettingsScreenKt$$ExternalSyntheticLambda14 body35 = new SettingsScreenKt$$ExternalSyntheticLambda14(3);
        lambda$840918903 = new ComposableLambdaImpl(body35, false, 840918903);
        SettingsScreenKt$$ExternalSyntheticLambda14 body36 = new SettingsScreenKt$$ExternalSyntheticLambda14(4);
        lambda$741192736 = new ComposableLambdaImpl(body36, false, 741192736);
        SettingsScreenKt$$ExternalSyntheticLambda14 body37 = new SettingsScreenKt$$ExternalSyntheticLambda14(5);
        lambda$103931442 = new ComposableLambdaImpl(body37, false, 103931442);
        SettingsScreenKt$$ExternalSyntheticLambda14 body38 = new SettingsScreenKt$$ExternalSyntheticLambda14(6);
        _lambda$_1512688920 = new ComposableLambdaImpl(body38, false, -1512688920);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body39 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(24);
        lambda$664931540 = new ComposableLambdaImpl(body39, false, 664931540);
        SettingsScreenKt$$ExternalSyntheticLambda14 body40 = new SettingsScreenKt$$ExternalSyntheticLambda14(7);
        _lambda$_774213632 = new ComposableLambdaImpl(body40, false, -774213632);
        SettingsScreenKt$$ExternalSyntheticLambda14 body41 = new SettingsScreenKt$$ExternalSyntheticLambda14(9);
        _lambda$_911913289 = new ComposableLambdaImpl(body41, false, -911913289);
        SettingsScreenKt$$ExternalSyntheticLambda14 body42 = new SettingsScreenKt$$ExternalSyntheticLambda14(10);
        lambda$99374861 = new ComposableLambdaImpl(body42, false, 99374861);
        SettingsScreenKt$$ExternalSyntheticLambda14 body43 = new SettingsScreenKt$$ExternalSyntheticLambda14(11);
        lambda$495535300 = new ComposableLambdaImpl(body43, false, 495535300);
        SettingsScreenKt$$ExternalSyntheticLambda14 body44 = new SettingsScreenKt$$ExternalSyntheticLambda14(12);
        _lambda$_1069351340 = new ComposableLambdaImpl(body44, false, -1069351340);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body45 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(25);
        _lambda$_1421516699 = new ComposableLambdaImpl(body45, false, -1421516699);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body46 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(26);
        lambda$1190442386 = new ComposableLambdaImpl(body46, false, 1190442386);
        SettingsScreenKt$$ExternalSyntheticLambda14 body47 = new SettingsScreenKt$$ExternalSyntheticLambda14(13);
        lambda$1756768071 = new ComposableLambdaImpl(body47, false, 1756768071);
        SettingsScreenKt$$ExternalSyntheticLambda14 body48 = new SettingsScreenKt$$ExternalSyntheticLambda14(14);
        lambda$1705611485 = new ComposableLambdaImpl(body48, false, 1705611485);
        ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1 body49 = new ComposableSingletons$DexWidgetsKt$$ExternalSyntheticLambda1(28);
        _lambda$_1941348224 = new ComposableLambdaImpl(body49, false, -1941348224);
    }
}
