@file:JvmName("ChatMessageKt")

package com.lanmerix.skywire.chat

import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.regex.Pattern
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Lowercase hex only, so uppercase keys fail.
 */
val PK = Regex("^[0-9a-f]{66}$")

val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

val WENT_OUT = setOf("sent", "parked")

val IMAGE = Regex("""\.(png|jpe?g|gif|webp|bmp|svg|avif|heic)$""", RegexOption.IGNORE_CASE)

val VIDEO = Regex("""\.(mp4|m4v|webm|ogv|mov|mkv|3gp)$""", RegexOption.IGNORE_CASE)

val AUDIO = Regex("""\.(mp3|ogg|oga|opus|wav|m4a|aac|flac|weba)$""", RegexOption.IGNORE_CASE)

/**
 * A 66-char key shows as its first 8 and last 4 characters; anything shorter than 14 is returned
 * unchanged.
 */
fun abbrevPk(s: String): String =
    if (s.length >= 14) "${s.take(8)}…${s.takeLast(4)}" else s

fun humanSize(n: Long): String {
    if (n < 1024) return "$n B"
    val u = arrayOf("KB", "MB", "GB", "TB")
    var v = n / 1024.0; var i = 0
    // Divides by 1024 until the value is below 1024 or the unit reaches TB, so 1536 gives "1.5 KB"
    // and anything beyond TB stays in TB.
    while (v >= 1024 && i < u.size - 1) { v /= 1024; i++ }
    return String.format(Locale.US, "%.1f %s", v, u[i])
}

// Matches by file id when the file has one, otherwise by name and size.
fun isOwnUpload(file: ChatFile?, uploadId: String, name: String, size: Long): Boolean {
    // An empty uploadId never matches, even when name and size agree.
    if (file != null && uploadId.isNotEmpty()) {
        if (file.id.isNotEmpty()) return file.id == uploadId
        if (file.name == name && file.size == size) return true
    }
    return false
}

/**
 * Video messages are named `video-<digits>…` or `video-sq-<digits>…` and carry a
 * video extension.
 */
fun isVideoMessage(file: ChatFile): Boolean {
    val name = file.name
    return Pattern.compile("^video-(sq-)?\\d", Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE).matcher(name).find()
        && VIDEO.containsMatchIn(name)
}

fun isVoiceMessage(file: ChatFile): Boolean {
    val name = file.name
    return Pattern.compile("^voice-\\d", Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE).matcher(name).find()
        && AUDIO.containsMatchIn(name)
}

fun parseTime(s: String): Long? {
    if (s.isBlank()) return null
    // Offset forms are tried first, then Instant; text that neither accepts yields null rather
    // than throwing.
    return runCatching { OffsetDateTime.parse(s).toInstant().toEpochMilli() }.getOrNull()
        ?: runCatching { Instant.parse(s).toEpochMilli() }.getOrNull()
}

// Delivery statuses: queued < pending < sent < received < read; unknown is -1.
fun statusRank(s: String): Int = when (s) {
    "queued" -> 0
    "pending" -> 1
    "sent" -> 2
    "received" -> 3
    "read" -> 4
    else -> -1
}

/** This message with delivery status [s]. */
fun ChatMessage.status(s: String): ChatMessage = copy(status = s)

/** This message with its attachment's status set to [s]. */
fun ChatMessage.fileStatus(s: String): ChatMessage = copy(file = file?.copy(status = s))

/** This message once the server took it: it adopts the wire id and moves on to "sent". */
fun ChatMessage.sendOk(answer: SendAnswer): ChatMessage =
    copy(wireId = answer.id.ifEmpty { wireId }, status = SseDispatch.advance(status, if (answer.ok) "sent" else "failed"))

/** This message once its upload finished: the attachment takes the server's id and path. A file
 *  kept in saved messages went to no peer, so the message keeps its own wire id. */
fun ChatMessage.fileSentUpdate(sent: FileSent, saved: Boolean): ChatMessage = copy(
    wireId = if (saved) wireId else sent.id.ifEmpty { wireId },
    file = file?.copy(id = sent.id.ifEmpty { file.id }, url = sent.fileUrl.ifEmpty { file.url }, status = "sent"),
)

/** [incoming] folded into this list in ts order; a message already held, by key or by group
 *  stamp and sender, is not added again. Nothing new gives back the same list. */
fun List<ChatMessage>.merge(incoming: List<ChatMessage>): List<ChatMessage> {
    var out = this
    for (m in incoming) {
        if (out.any { it.key == m.key || (m.tsNano.isNotEmpty() && it.tsNano == m.tsNano && it.from == m.from) }) continue
        out = MessageListUpdate(m, 1).invoke(out)
    }
    return out
}
