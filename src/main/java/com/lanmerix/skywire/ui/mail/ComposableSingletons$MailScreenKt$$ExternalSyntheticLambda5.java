/*
 * Draws one small piece of composable content chosen by an integer id: most ids show a single text
 * label through MailLabel, some place an icon before spaced text, and two draw a whole settings
 * card. The id is fixed at construction, so one instance always draws the same content.
 * ComposableLambdaImpl wrappers call invoke with a composer and an Int flag word. Each call either
 * draws its content or tells the composer to skip to the end of the current group, and it always
 * returns Unit.
 */
package com.lanmerix.skywire.ui.mail;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ReplyKt;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material.icons.filled.DownloadKt;
import androidx.compose.material.icons.filled.PersonAddKt;
import androidx.compose.runtime.GapComposer;

import com.lanmerix.skywire.R;
import com.lanmerix.skywire.ui.settings.PhoneContactsCardKt;
import com.lanmerix.skywire.ui.settings.SettingsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The three Function3 arguments are a first value that is never read, the composer and an Int flag
 * word. The class holds no state beyond the id.
 */
public final class ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5 implements Function3 {
    /**
     * Selects the switch case in invoke. Ids 0 to 28 each have their own case; every other value,
     * including 29 and any negative number, goes to the default label.
     */
    public final int classId;

    /**
     * The id is stored as given with no range check, so an unknown id does not fail here and later
     * draws the default case's reward-save label.
     */
    public ComposableSingletons$MailScreenKt$$ExternalSyntheticLambda5(int i) {
        this.classId = i;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        GapComposer composer = (GapComposer) obj2;
        // Only two bits of this flag word are tested below: 0x10 and 0x01.
        int it = ((Number) obj3).intValue();
        // Each case is one composable body; it is skipped when recomposition is not needed.
        switch (this.classId) {
            case 0:
                // The first test is false only when bit 0x10 is set and bit 0x01 is clear. For it
                // = 16, 16 & 0x11 is 16, so false is passed; it = 17 gives 17 and it = 0 gives 0,
                // and both pass true. The low bit goes on as the second argument, so the composer
                // decides from both values whether this body runs.
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.icon(composer, DownloadKt.getDownload(Icons.Filled.INSTANCE));
                    // The float passed with the label is 4 here, but 6 in cases 6, 7 and 8, the
                    // other cases that put an icon before the text.
                    MailLabel.spacedText(composer, 4.0F, R.string.mail_save);
                } else {
                    // Skipping moves the composer past this group's recorded content, so the group
                    // structure stays in step without redrawing the label.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.mail_select_all);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.mail_invert_selection);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.mail_deselect_all);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    // Cases 4 and 9 show the same mail_delete text with no icon, while case 8
                    // pairs that string with a delete icon.
                    MailLabel.text(composer, R.string.mail_delete);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    // This case takes the platform string android.R.string.cancel, unlike cases
                    // 11, 23 and 24, which use the app's own R.string.cancel.
                    MailLabel.text(composer, android.R.string.cancel);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    // The reply icon comes from the auto-mirrored set, so it flips in
                    // right-to-left layouts. The icons in cases 0, 7 and 8 come from Icons.Filled
                    // and do not.
                    MailLabel.icon(composer, ReplyKt.getReply(Icons.AutoMirrored.Filled.INSTANCE));
                    MailLabel.spacedText(composer, 6.0F, R.string.mail_reply);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.icon(composer, PersonAddKt.getPersonAdd(Icons.Filled.INSTANCE));
                    MailLabel.spacedText(composer, 6.0F, R.string.mail_save_contact);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.icon(composer, DeleteKt.getDelete(Icons.Filled.INSTANCE));
                    MailLabel.spacedText(composer, 6.0F, R.string.mail_delete);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 9:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.mail_delete);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 10:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    // From this case on, the strings are not in the mail group, yet they are still
                    // drawn through MailLabel.text.
                    MailLabel.text(composer, R.string.fleet_confirm_restart_action);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 11:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.cancel);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 12:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.diag_export_action);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 13:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    // Cases 13 and 15 draw whole cards from the settings screen files and pass 0 as their
                    // flag word instead of forwarding it.
                    SettingsScreenKt.WalletPricesCard(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 14:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.settings_open_security);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 15:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    PhoneContactsCardKt.PhoneContactsCard(composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 16:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.settings_source_code);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 17:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    // Case 17 and the battery cases after it each draw one fixed settings string
                    // with no icon and no extra spacing value.
                    MailLabel.text(composer, R.string.settings_calls_allow);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 18:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.settings_export);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 19:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.settings_battery_not_now);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 20:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.settings_battery_allow);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 21:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    // This draws the same settings_battery_not_now text as case 19, so ids 19 and
                    // 21 give identical output.
                    MailLabel.text(composer, R.string.settings_battery_not_now);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 22:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.settings_continue);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 23:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    // Cases 11, 23 and 24 all show R.string.cancel, so those three ids draw the
                    // same label.
                    MailLabel.text(composer, R.string.cancel);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 24:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.cancel);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 25:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.settings_backup);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 26:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.settings_restore);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 27:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    // Cases 27 and 28 are the two settings_dns labels, save and default, each
                    // drawn as plain text.
                    MailLabel.text(composer, R.string.settings_dns_save);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 28:
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.settings_dns_default);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                // Reached for id 29 and for any id without its own case, such as a negative one,
                // so a wrong id still draws this reward-save label and does not throw.
                if (composer.shouldExecute((it & 0x11) != 16, it & 1)) {
                    MailLabel.text(composer, R.string.settings_reward_save);
                } else {
                    composer.skipToGroupEnd();
                }
                // Both branches of every case return Unit.INSTANCE, so a call that skips gives its
                // caller the same result as one that draws.
                return Unit.INSTANCE;
        }
    }
}
