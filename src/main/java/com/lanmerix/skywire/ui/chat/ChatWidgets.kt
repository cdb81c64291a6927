/*
 * Renders chat avatars and audio waveforms with Compose. ChatAvatar looks for a bitmap in
 * ChatImages.cache under a key built from the conversation key and avatarSeq. If none is there, it
 * loads one and decodes it off the main thread. Until an image exists it draws a disc coloured by
 * keyColor with a glyph or initials, plus an optional status dot. Waveform draws one rounded bar
 * per peak, colours each bar by where its centre lies against progress, and turns taps into a
 * fraction of its width.
 */
package com.lanmerix.skywire.ui.chat

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material.icons.rounded.Campaign
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanmerix.skywire.chat.ChatImages
import kotlin.math.abs
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Avatar and waveform composables for the chat screens.

// Deterministic fill colour per conversation key.
internal fun keyColor(key: String): Color {
    var h = 0
    // Int arithmetic wraps on overflow, so long keys still give a stable value, and an empty key
    // leaves h at 0.
    for (c in key) h = h * 31 + c.code
    // Shifting right without sign makes h non-negative, so the hue stays within 0 to 359. For
    // example, key "a" gives h 97, then 48, so the hue is 48.
    val hue = (h ushr 1) % 360
    return Color.hsv(hue.toFloat(), 0.55f, 0.78f)
}

// Neutral peak envelope used when no peaks are given.
private val FALLBACK_PEAKS = FloatArray(36) { i ->
    0.25f + 0.2f * abs(sin(i * 0.7f))
}

@Composable
internal fun ChatAvatar(
    key: String,
    title: String,
    size: Dp,
    kind: AvatarKind = AvatarKind.PERSON,
    avatarSeq: Any? = null,
    online: Boolean? = null,
    loadImage: (suspend () -> ByteArray?)? = null,
) {
    // Shows the cached or loaded avatar image; without one, a coloured disc
    // carrying a glyph or the title's initials.
    val imageKey = "avatar:$key:$avatarSeq"
    // Keying on imageKey means a new avatarSeq resets the state and reads the cache again. Seeding
    // from the cache shows an already decoded image on the first frame.
    var image by remember(imageKey) { mutableStateOf<Bitmap?>(ChatImages.cache.get(imageKey)) }
    LaunchedEffect(imageKey) {
        // An image from the cache needs no loading.
        if (image != null) return@LaunchedEffect
        val loader = loadImage ?: return@LaunchedEffect
        // A thrown exception or null data from the loader leaves the coloured disc in place.
        runCatching { loader() }.getOrNull()?.let { data ->
            val decoded = withContext(Dispatchers.Default) {
                // Decoding runs on the Default dispatcher. A null result returns without caching
                // anything or changing state.
                ChatImages.decode(256, data)
            } ?: return@let
            // The bitmap is cached before the state is set, so other avatars with the same key
            // find it without loading again.
            ChatImages.cache.put(imageKey, decoded)
            image = decoded
        }
    }

    Box(Modifier.size(size), contentAlignment = Alignment.TopStart) {
        // Copying to a local allows the smart cast, which the delegated var does not.
        val loadedImage = image
        if (loadedImage != null) {
            Image(
                bitmap = loadedImage.asImageBitmap(),
                contentDescription = title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(size).clip(CircleShape),
            )
        } else {
        // Saved chats use the theme's primary colour instead of the per-key colour.
        val base = if (kind == AvatarKind.SAVED) MaterialTheme.colorScheme.primary else keyColor(key)
        Box(
            Modifier
                .size(size)
                .clip(CircleShape)
                .background(base),
            contentAlignment = Alignment.Center,
        ) {
            when (kind) {
                AvatarKind.GROUP -> Icon(
                    Icons.Rounded.Groups, null,
                    tint = Color.White,
                    modifier = Modifier.size(size * 0.55f),
                )
                AvatarKind.CHANNEL -> Icon(
                    Icons.Rounded.Campaign, null,
                    tint = Color.White,
                    modifier = Modifier.size(size * 0.55f),
                )
                AvatarKind.SAVED -> Icon(
                    Icons.Rounded.Bookmark, null,
                    tint = Color.White,
                    modifier = Modifier.size(size * 0.5f),
                )
                AvatarKind.PERSON -> {
                    // A title that starts with the key's prefix is an unresolved
                    // address, so the key's first characters are shown instead.
                    val resolved = title.trim().takeIf { it.isNotEmpty() && !it.startsWith(key.take(8)) }
                    // Splitting on spaces and dropping empty pieces handles repeated spaces. For
                    // example, "ada  lovelace king" gives "AL".
                    val initials = resolved?.split(' ')?.filter { it.isNotEmpty() }?.take(2)
                        ?.joinToString("") { it[0].toString() }?.uppercase()
                        ?: key.take(2).uppercase()
                    Text(
                        initials,
                        color = Color.White,
                        fontSize = (size.value * 0.38f).sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
        } // else branch
        // A null value hides the dot. The surface-coloured border sets the dot apart from the
        // avatar beneath it.
        if (online != null) {
            Box(
                Modifier
                    .align(Alignment.BottomEnd)
                    .size(size * 0.28f)
                    .clip(CircleShape)
                    .background(if (online) Color(0xFF22C275) else Color(0xFF9AA5B5))
                    .border(2.dp, MaterialTheme.colorScheme.surface, CircleShape),
            )
        }
    }
}

// Static band of capped bars; tapping seeks when onSeek is given.
@Composable
internal fun Waveform(
    peaks: FloatArray?,
    progress: Float,
    playedColor: Color,
    remainingColor: Color,
    modifier: Modifier = Modifier,
    onSeek: ((Float) -> Unit)? = null,
) {
    // Null peaks use the 36-bar fallback envelope.
    val data = peaks ?: FALLBACK_PEAKS
    // Keying pointerInput on onSeek restarts the detector when the callback changes. The seek
    // value is the tap's x divided by the width.
    val pointer = if (onSeek != null) Modifier.pointerInput(onSeek) {
        detectTapGestures { offset -> onSeek(offset.x / size.width.toFloat()) }
    } else Modifier
    Canvas(modifier = modifier.then(pointer)) {
        val count = data.size
        // An empty array draws nothing, which also avoids dividing by zero below.
        if (count == 0) return@Canvas
        val gap = 2.dp.toPx()
        // For example, a width of 200px, a gap of 4px and 36 bars give (200 − 140) / 36 ≈ 1.67px.
        // The 1px floor can make many bars extend past the width.
        val barWidth = ((size.width - gap * (count - 1)) / count).coerceAtLeast(1f)
        val minH = barWidth
        for (i in 0 until count) {
            // Clamping keeps quiet bars visible, and minH keeps each bar at least as tall as it is
            // wide.
            val norm = data[i].coerceIn(0.06f, 1f)
            val h = (size.height * norm).coerceAtLeast(minH)
            val x = i * (barWidth + gap)
            // A bar counts as played when its centre fraction is at or below progress. For
            // example, with 4 bars and progress 0.5, the bars centred at 0.125 and 0.375 are
            // played, while 0.625 is not.
            val color = if ((i + 0.5f) / count <= progress) playedColor else remainingColor
            drawRoundRect(
                color = color,
                topLeft = Offset(x, (size.height - h) / 2f),
                size = Size(barWidth, h),
                cornerRadius = CornerRadius(barWidth / 2f),
            )
        }
    }
}
