package com.lanmerix.skywire.ui.chat

import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.lanmerix.skywire.R

/**
 * Shows [spec]'s address as a QR code with its title, the address itself and the help line;
 * copies the address, or for a group the invite link instead.
 */
@Composable
fun QrDialog(spec: QrSpec, model: ChatViewModel, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val state = remember { mutableStateOf<Any?>(null) }
    val bitmap = remember(spec.address) { qrBitmap(spec.address, 512) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(spec.title)) },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                spec.titleArg?.takeIf { it.isNotEmpty() }?.let { Text(it, style = MaterialTheme.typography.titleSmall) }
                Image(
                    bitmap.asImageBitmap(), spec.address,
                    Modifier.padding(vertical = 8.dp).size(220.dp).background(Color.White).padding(8.dp),
                )
                SelectionContainer {
                    Text(spec.address, style = MaterialTheme.typography.bodySmall, fontFamily = FontFamily.Monospace)
                }
                Text(
                    stringResource(spec.help), Modifier.padding(top = 8.dp),
                    style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        },
        confirmButton = {
            TextButton(onClick = { copyText(context, spec.address); model.repo.note(R.string.chat_note_done, false) }) {
                Text(stringResource(R.string.chat_copy_address))
            }
        },
        dismissButton = {
            val gid = spec.inviteGid
            if (gid != null) {
                TextButton(onClick = ComposerLambda1(scope, model, gid, context, state)) {
                    Text(stringResource(R.string.chat_copy_invite_instead))
                }
            }
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.chat_close)) }
        },
    )
}

/** [text] as a black-on-white QR code of [size] pixels. */
internal fun qrBitmap(text: String, size: Int): Bitmap {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    val pixels = IntArray(size * size) { i -> if (matrix[i % size, i / size]) AndroidColor.BLACK else AndroidColor.WHITE }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}

/** The disappearing-message timer's choices, in seconds, as menu rows; the [current] one is checked. */
@Composable
fun DisappearingTimerDialog(current: Long, onDismiss: () -> Unit, onConfirm: (Long) -> Unit) {
    listOf(
        0L to R.string.chat_ttl_label_off, 60L to R.string.chat_ttl_label_1min, 3_600L to R.string.chat_ttl_label_1hour,
        86_400L to R.string.chat_ttl_label_1day, 604_800L to R.string.chat_ttl_label_1week,
    ).forEach { (seconds, label) ->
        DropdownMenuItem(
            text = { Text(stringResource(label)) },
            onClick = { onConfirm(seconds); onDismiss() },
            trailingIcon = { if (seconds == current) Icon(Icons.Filled.Check, contentDescription = null) },
        )
    }
}
