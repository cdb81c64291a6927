/*
 * Supplies the small Compose pieces the DEX screens share: tinted badges for listing status, type
 * and product state, a themed card, label/value rows, banners, hints and errors, a three-step
 * lifecycle strip, a confirmations progress bar, and the payment-address block with its QR dialog.
 * Every badge goes through Badge, which turns a Tone into a background/foreground pair and
 * switches the success and warning shades on LocalDarkTheme. Timestamps go through parseInstant
 * and are then formatted in the first configured locale and the system timezone. In the payment
 * path, AddressBlock owns the showQr flag that opens PaymentQrDialog. The dialog holds the
 * link-mode and copied flags and passes them to QrDetails, and copyText writes each copy to the
 * system clipboard.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.ui.dex.DexModelsKt.URI_SCHEMES
import com.lanmerix.skywire.ui.dex.DexModelsKt.dexNumber
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.DexListing
import com.lanmerix.skywire.ui.components.isShortScreen
import com.lanmerix.skywire.ui.theme.LocalDarkTheme
import com.lanmerix.skywire.ui.theme.SkyAccents
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Small reusable DEX building blocks (status/type badges, a card,
 * label/value rows, the lifecycle indicator, banners, confirmations bar,
 * payment QR dialog and inline error).
 */

// SkyAccents.success/.warning are used on the dark theme; these shades
// are used on the light theme instead.
private val GOOD_ON_LIGHT = Color(0xFF15803D)
private val BUSY_ON_LIGHT = Color(0xFFB45309)

/** Status / type badge on a light tinted background. */
@Composable
fun Badge(text: String, tone: Tone) {
    // Every tone but QUIET uses its foreground colour at 16% alpha as the background, so text and
    // tint always match; QUIET uses the theme's surfaceVariant pair instead. BUSY picks the
    // warning accent on the dark theme and BUSY_ON_LIGHT otherwise, the same way dexGood picks the
    // GOOD shade.
    val (bg, fg) = when (tone) {
        Tone.GOOD -> dexGood().let { it.copy(alpha = 0.16f) to it }
        Tone.BUSY -> (if (LocalDarkTheme.current) Color(SkyAccents.warning.toULong()) else BUSY_ON_LIGHT).let { it.copy(alpha = 0.16f) to it }
        Tone.BAD -> MaterialTheme.colorScheme.error.let { it.copy(alpha = 0.16f) to it }
        Tone.QUIET -> MaterialTheme.colorScheme.surfaceVariant to MaterialTheme.colorScheme.onSurfaceVariant
        Tone.INFO -> MaterialTheme.colorScheme.primary.let { it.copy(alpha = 0.16f) to it }
    }
    Text(
        text = text,
        style = MaterialTheme.typography.labelSmall,
        color = fg,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(bg)
            .padding(horizontal = 8.dp, vertical = 3.dp)
    )
}

/**
 * Maps a raw listing status string to a localized label and a tone.
 */
@Composable
fun StatusBadge(status: String) {
    // Both "cancelled" and "canceled" map to the same label. Any other status, including an empty
    // one, leaves resId null and falls through to QUIET.
    val (resId, tone) = when (status) {
        "pending" -> R.string.dex_status_pending to Tone.BUSY
        "confirmed" -> R.string.dex_status_confirmed to Tone.INFO
        "pending_payment" -> R.string.dex_status_pending_payment to Tone.BUSY
        "paid" -> R.string.dex_status_paid to Tone.INFO
        "completed" -> R.string.dex_status_completed to Tone.GOOD
        "cancelled", "canceled" -> R.string.dex_status_cancelled to Tone.BAD
        "expired" -> R.string.dex_status_expired to Tone.QUIET
        "active" -> R.string.dex_status_active to Tone.INFO
        else -> null to Tone.QUIET
    }
    // When no resource matches, the raw status text is shown as is, so an unrecognised value still
    // appears instead of vanishing.
    Badge(text = if (resId != null) stringResource(resId) else status, tone = tone)
}

/** Product state of a confirmed listing; shows nothing while the product
 *  state is empty or "active". */
@Composable
fun ProductStateBadge(listing: DexListing) {
    val state = listing.productStatus
    // Renders nothing unless the listing status is exactly "confirmed". A confirmed listing with
    // product status "frozen" shows a BUSY badge, and an unrecognised state shows its raw text in
    // QUIET.
    if (listing.status != "confirmed" || state.isEmpty() || state == "active") return
    when (state) {
        "frozen" -> Badge(stringResource(R.string.dex_product_frozen), Tone.BUSY)
        "sold" -> Badge(stringResource(R.string.dex_product_sold), Tone.GOOD)
        "canceled", "cancelled" -> Badge(stringResource(R.string.dex_status_cancelled), Tone.BAD)
        else -> Badge(state, Tone.QUIET)
    }
}

/**
 * Only the exact string "buy" counts as a buy listing. Every other value, including empty or
 * differently cased text, is labelled sell with the INFO tone.
 */
@Composable
fun TypeBadge(listingType: String) {
    val (label, tone) = if (listingType == "buy") {
        stringResource(R.string.dex_type_buy) to Tone.GOOD
    } else {
        stringResource(R.string.dex_type_sell) to Tone.INFO
    }
    Badge(text = label, tone = tone)
}

/** Parses an ISO-8601 instant, else an offset date-time; null when neither parses. */
fun parseInstant(raw: String): Instant? = try {
    // Instant.parse takes the UTC form ending in "Z". Text carrying an explicit offset such as
    // "+02:00" fails here and is retried below.
    Instant.parse(raw)
} catch (_: Throwable) {
    // Any Throwable, not only a parse exception, leads to this fallback and finally to null, so
    // callers only have to handle the null case.
    try {
        OffsetDateTime.parse(raw).toInstant()
    } catch (_: Throwable) {
        null
    }
}

/** A DEX timestamp in the system's configured date format and timezone. Falls
 *  back to the raw text (a dash when empty) when it does not parse. */
@Composable
fun dexDateTime(raw: String): String {
    // Only the first locale in the configuration list is used. Reading LocalConfiguration ties the
    // result to configuration changes.
    val locale = LocalConfiguration.current.locales[0]
    // Unparseable input is returned unchanged, and an empty string becomes a dash so the field is
    // never blank.
    val instant = parseInstant(raw) ?: return raw.ifEmpty { "—" }
    return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT)
        .withLocale(locale).format(instant.atZone(ZoneId.systemDefault()))
}

/**
 * Short localized time of day for a DEX timestamp, in the system timezone.
 */
@Composable
fun dexTime(raw: String): String {
    val locale = LocalConfiguration.current.locales[0]
    // Unlike dexDateTime, an empty or unparseable value is returned as is, so an empty input
    // yields an empty string.
    val instant = parseInstant(raw) ?: return raw
    return DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        .withLocale(locale).format(instant.atZone(ZoneId.systemDefault()))
}

/** Success tone that reads in both themes. */
@Composable
fun dexGood(): Color = if (LocalDarkTheme.current) Color(SkyAccents.success.toULong()) else GOOD_ON_LIGHT

/**
 * The "send exactly <amount> <symbol>" line; nothing when the amount is not
 * positive or the symbol is empty.
 */
@Composable
fun SendExactly(amount: Double, symbol: String) {
    // For example, an amount of 0 or -1, or an empty symbol, emits neither the text nor the spacer
    // below, so no gap is left in the layout.
    if (amount <= 0 || symbol.isEmpty()) return
    Text(
        text = stringResource(R.string.dex_send_exactly, dexNumber(amount), symbol),
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = FontWeight.SemiBold
    )
    // The trailing spacer belongs to this line, so callers need not add their own gap after it.
    Spacer(Modifier.height(10.dp))
}

/**
 * Full-width card with a surfaceVariant fill, shared by the DEX surfaces so
 * call sites do not each pick their own CardDefaults palette.
 */
@Composable
fun DexCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant,
            contentColor = MaterialTheme.colorScheme.onSurface
        )
    ) {
        // content runs inside the Card's ColumnScope, so children stack vertically and may use
        // Column-scoped modifiers such as weight.
        content()
    }
}

/** A confirmation dialog for a destructive or irreversible DEX action. */
@Composable
fun DexConfirm(
    text: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // The confirm button calls onDismiss before onConfirm, so the dialog is closed first even if
    // onConfirm changes state or navigates. Tapping outside and the cancel button both call only
    // onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(text) },
        confirmButton = {
            TextButton(onClick = {
                onDismiss()
                onConfirm()
            }) { Text(confirmLabel) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.cancel))
            }
        }
    )
}

/** Tinted banner with a message and an optional action button. */
@Composable
fun DexBanner(
    text: String,
    warning: Boolean,
    actionLabel: String? = null,
    onAction: () -> Unit = {}
) {
    // A warning banner uses the warning accent in both themes, unlike Badge, which switches to a
    // separate shade on the light theme. The fill is the accent at 12% alpha.
    val accent = if (warning) Color(SkyAccents.warning.toULong()) else MaterialTheme.colorScheme.primary
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = accent.copy(alpha = 0.12f)
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The message takes the remaining width through weight, so a long message wraps and
            // the optional button keeps its natural size at the end.
            Text(text, Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
            // When actionLabel is null, no button is drawn, so onAction is never invoked.
            if (actionLabel != null) {
                TextButton(onClick = onAction) { Text(actionLabel) }
            }
        }
    }
}

/**
 * Label/value row. The label sits in a fixed 120.dp column and the value fills the rest and wraps
 * within it, so values in stacked rows line up.
 */
@Composable
fun DexField(label: String, value: String, mono: Boolean = false) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.width(120.dp)
        )
        // mono switches only the font family to monospace and keeps bodySmall's size, for
        // addresses and other strings read character by character.
        Text(
            text = value,
            style = if (mono) MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace)
            else MaterialTheme.typography.bodySmall,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * Inline error text in the theme's error colour, with no spacing of its own.
 */
@Composable
fun DexError(message: String) {
    Text(
        text = message,
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.error
    )
}

/**
 * Secondary hint text. The modifier is passed through so callers set the spacing and width.
 */
@Composable
fun DexHint(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = modifier
    )
}

/** Lifecycle indicator: pending → confirmed → product steps. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LifecycleChips(status: String) {
    // Every status other than "pending" and "confirmed", including unknown ones, maps to index 2
    // and lights all three chips. "pending" lights only the first chip, and "confirmed" the first two.
    val activeIndex = when (status) {
        "pending" -> 0
        "confirmed" -> 1
        else -> 2
    }
    val steps = listOf(
        R.string.dex_step_pending,
        R.string.dex_step_confirmed,
        R.string.dex_step_product
    )
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // With status "confirmed", activeIndex is 1, so chips 0 and 1 are active (i <= 1) and the
        // product chip stays muted.
        steps.forEachIndexed { i, resId ->
            val active = i <= activeIndex
            Text(
                text = stringResource(resId),
                style = MaterialTheme.typography.labelSmall,
                fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal,
                color = if (active) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(
                        if (active) {
                            MaterialTheme.colorScheme.primary.copy(alpha = 0.14f)
                        } else {
                            MaterialTheme.colorScheme.surfaceVariant
                        }
                    )
                    .padding(horizontal = 8.dp, vertical = 3.dp)
            )
        }
    }
}

/** Confirmation count against the required number (2 when none is given). */
@Composable
fun ConfirmationsBar(confirmations: Int, required: Int) {
    // A required count of 0 or below is treated as 2, which also keeps the division below away
    // from zero.
    val needed = if (required > 0) required else 2
    Column(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(stringResource(R.string.dex_confirmations), style = MaterialTheme.typography.labelSmall)
            // Shows the raw counts, such as 1 of 3, not a percentage.
            Text(
                stringResource(R.string.dex_fraction, confirmations, needed),
                style = MaterialTheme.typography.labelSmall
            )
        }
        Spacer(Modifier.height(4.dp))
        // Progress is confirmations divided by needed. For example, 1 of 3 gives about 0.33, and
        // with required 0 and one confirmation it gives 1 / 2 = 0.5.
        LinearProgressIndicator(
            progress = { confirmations.toFloat() / needed },
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp)
                .clip(RoundedCornerShape(3.dp))
        )
    }
}

/**
 * Shows a payment address in monospace with Copy and Show QR buttons. Copying passes the localized
 * copied message to onCopied so the caller can show it.
 */
@Composable
fun AddressBlock(
    address: String,
    usdAmount: Double,
    coinSymbol: String,
    heading: String,
    linkWarning: String?,
    onCopied: (String) -> Unit
) {
    val context = LocalContext.current
    // remember keeps showQr across recompositions. It resets whenever AddressBlock leaves
    // composition.
    var showQr by remember { mutableStateOf(false) }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        color = MaterialTheme.colorScheme.surface
    ) {
        // The empty label still reserves DexField's 120.dp label column, so the address starts
        // indented.
        DexField(label = "", value = address, mono = true)
    }
    Spacer(Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // The string is resolved here in composition, because stringResource cannot be called
        // inside the onClick lambda.
        val copied = stringResource(R.string.copied_to_clipboard)
        OutlinedButton(onClick = {
            copyText(context, address)
            onCopied(copied)
        }) { Text(stringResource(R.string.copy)) }
        OutlinedButton(onClick = { showQr = true }) { Text(stringResource(R.string.dex_show_qr)) }
    }
    if (showQr) {
        // The dialog exists only while showQr is true. Its onDismiss clears the flag, which
        // removes the dialog from composition and discards its remembered link-mode and copied
        // state, so each opening starts in link mode.
        PaymentQrDialog(
            address = address,
            usdAmount = usdAmount,
            coinSymbol = coinSymbol,
            heading = heading,
            linkWarning = linkWarning,
            onDismiss = { showQr = false }
        )
    }
}

@Composable
fun PaymentQrDialog(
    address: String,
    usdAmount: Double,
    coinSymbol: String,
    heading: String,
    linkWarning: String?,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // A payment link only exists for coins with a known URI scheme and a
    // positive amount; otherwise the plain address is shown.
    val payLink = URI_SCHEMES[coinSymbol.uppercase()]?.let { scheme ->
        if (address.isEmpty() || usdAmount.isNaN() || usdAmount <= 0) null
        else "$scheme:$address?amount=" + String.format(Locale.US, "%.8f", usdAmount).trimEnd('0').trimEnd('.')
    }
    // Starts in link mode, so the payment link is shown first whenever one exists.
    var linkMode by remember { mutableStateOf(true) }
    var copied by remember { mutableStateOf(false) }
    // payLink is null unless URI_SCHEMES has an entry for the uppercased symbol, the address is
    // non-empty and the amount is a positive number. The amount is printed with eight decimals in
    // Locale.US, then trailing zeros and a trailing dot are trimmed. For example, 0.5 becomes
    // "0.50000000" then "0.5", and 12.0 becomes "12.00000000", then "12.", then "12", giving
    // "<scheme>:<address>?amount=12".
    val content = if (payLink != null && linkMode) payLink else address
    // This copy is used by the button in the dialog's dismiss slot and writes the plain address in
    // either mode.
    val onCopy = { copyText(context, address); copied = true }
    // Switching modes clears the copied notice, because it referred to the content shown before
    // the switch.
    val onSwitchMode: (Boolean) -> Unit = { linkMode = it; copied = false }
    // On short screens the dialog drops the platform default width and
    // fills the width up to 600.dp.
    val shortScreen = isShortScreen()
    // When isShortScreen returns true, the platform default width is dropped and the dialog fills
    // the width up to 600.dp. Otherwise both stay at their defaults.
    val dialogProperties = DialogProperties(
        usePlatformDefaultWidth = !shortScreen
    )
    val dialogModifier = if (shortScreen) {
        Modifier.widthIn(max = 600.dp).fillMaxWidth()
    } else {
        Modifier
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = dialogModifier,
        properties = dialogProperties,
        title = { Text(heading) },
        text = {
            Column {
                // QrDetails gets an onCopy that only sets the copied flag. The link itself is
                // copied inside QrDetails before that callback runs.
                QrDetails(
                    qr = content,
                    amountText = "${dexNumber(usdAmount)} $coinSymbol",
                    linkOf = payLink,
                    linkMode = linkMode,
                    linkWarning = linkWarning,
                    copied = copied,
                    onCopy = { copied = true },
                    onSwitchMode = onSwitchMode
                )
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.close), maxLines = 1) }
        },
        dismissButton = {
            TextButton(onClick = onCopy) { Text(stringResource(R.string.copy)) }
        }
    )
}

/**
 * Body of the payment QR dialog: the include-amount switch (when a link
 * exists), the QR content, the copied notice, the hint and the link button.
 */
@Composable
fun QrDetails(
    qr: String,
    amountText: String,
    linkOf: String?,
    linkMode: Boolean,
    linkWarning: String?,
    copied: Boolean,
    onCopy: () -> Unit,
    onSwitchMode: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // The include-amount switch appears only when a payment link exists. Its state comes from
    // linkMode, and changes go back through onSwitchMode.
    if (linkOf != null) {
        Spacer(Modifier.height(8.dp))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.dex_qr_include_amount, amountText), Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
            Switch(linkMode, onSwitchMode)
        }
    }
    Spacer(Modifier.height(8.dp))
    // qr is shown as monospace text: the payment link or the plain address, depending on linkMode.
    Text(qr, style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace))
    if (copied) {
        Text(stringResource(R.string.copied_to_clipboard), Modifier.padding(top = 4.dp), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.primary)
    }
    Spacer(Modifier.height(8.dp))
    // The hint matches what is shown. With a link in link mode it mentions the amount; otherwise
    // the plain hint is used.
    val hintBase = if (linkOf != null && linkMode) {
        stringResource(R.string.dex_qr_hint_link, amountText)
    } else {
        stringResource(R.string.dex_qr_hint_plain)
    }
    // A linkWarning, if given, is appended after a space to whichever hint applies.
    val hintText = if (linkWarning != null) "$hintBase $linkWarning" else hintBase
    Text(hintText, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    // This second Copy button appears only in link mode. It copies the link, then calls onCopy so
    // the parent shows its copied notice.
    if (linkOf != null && linkMode) TextButton({
        copyText(context, linkOf)
        onCopy()
    }) { Text(stringResource(R.string.copy)) }
}

fun copyText(context: Context, text: String) {
    // Writes the text as the primary clip under the label "skydex", replacing whatever the
    // clipboard held. The cast assumes this service returns a ClipboardManager.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("skydex", text))
}
