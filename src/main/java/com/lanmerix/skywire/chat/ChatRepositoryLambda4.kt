/*
 * Merges stored history records into the live message list of a chat, or releases camera surfaces,
 * depending on which constructor built the instance. The merge first drops own history copies with
 * failed files that a live message already carries. Each record with a parseable timestamp then
 * becomes a message, which is either appended or used to fill in a matching entry's missing ids,
 * urls and status. The result is sorted by timestamp, or the input list itself is returned when
 * nothing changed.
 */
package com.lanmerix.skywire.chat

import androidx.camera.core.impl.DeferrableSurface
import kotlin.math.abs

class ChatRepositoryLambda4 : Function1<Any?, Any?> {
    /**
     * Fixed by the constructor: 0 selects the history merge and 1 selects surface release.
     */
    val op: Int
    val captured: List<*>

    constructor(repository: ChatRepository, me: String, list: List<HistoryRecord>) {
        op = 0
        captured = list
    }

    constructor(surfaces: List<*>) {
        op = 1
        captured = surfaces
    }

    override fun invoke(arg: Any?): Any? {
        return when (op) {
            0 -> {
                val current = arg as List<ChatMessage>
                val list = captured as List<HistoryRecord>
                // drop failed history copies of own files that a live message already covers
                val filtered = ArrayList<ChatMessage>()
                for (item in current) {
                    val file = item.file
                    // Only own messages from history (key prefix "h:") whose file failed are
                    // candidates for removal.
                    if (item.mine && item.key.startsWith("h:") && file != null && file.status == "failed") {
                        if (current.isNotEmpty()) {
                            var any = false
                            for (element in current) {
                                // A live counterpart is another own message not keyed from
                                // history, with the same file name and size.
                                if (element !== item && element.mine && !element.key.startsWith("h:") && element.file?.name == file.name && element.file?.size == file.size) {
                                    any = true
                                    break
                                }
                            }
                            if (any) {
                                continue
                            }
                        }
                    }
                    filtered.add(item)
                }
                val msgs =
                    if (filtered.size == current.size) current else filtered
                val merged = ArrayList(msgs)
                // Dropping any entry already counts as a change.
                var changed = merged.size != current.size
                for (record in list) {
                    val ts = record.timestamp
                    val fileId = record.fileId
                    val recordId = record.id
                    val txt = record.text
                    val outgoing = record.outgoing
                    val epoch = parseTime(ts)
                    val h = if (epoch != null) {
                        val isCallEvent = outgoing && txt.startsWith("\uD83D\uDCDE")
                        // The sender is "me" for outgoing records. Otherwise it is the lowercased
                        // from field, or the peer when from is empty.
                        val sender = if (!outgoing && !isCallEvent) record.from.ifEmpty { record.peer }.lowercase() else "me"
                        val file = if (record.fileName.isEmpty()) null else ChatFile(
                            id = record.fileId,
                            name = record.fileName,
                            size = record.fileSize,
                            status = record.fileStatus,
                            url = record.fileUrl,
                            from = if (outgoing) "" else sender,
                        )
                        // Uses the record id, then the file id, then epoch plus text hash; for
                        // example, both ids empty, epoch 1000 and text "hi" give key
                        // "h:1000:3329".
                        val keyId = (if (recordId.isEmpty()) fileId else recordId).ifEmpty { "$epoch:${txt.hashCode()}" }
                        ChatMessage(
                            key = "h:$keyId",
                            ts = epoch,
                            from = sender,
                            text = record.text,
                            file = file,
                            reply = ChatRepository.replyOf(record.replyToSender, record.replyToTs, record.replyToPreview),
                            forwarded = record.forwarded,
                            forwardFrom = record.forwardFrom,
                            wireId = if (recordId.isEmpty()) fileId else recordId,
                            status = if (outgoing) "sent" else "",
                        )
                    } else null
                    // Records whose timestamp does not parse are skipped.
                    val msg = h ?: continue
                    val f = msg.file
                    // Looks for the first entry this record describes, stopping at the first hit.
                    var idx = -1
                    for (i in 0 until merged.size) {
                        val other = merged[i]
                        // Equal dmWireId values match only when both sides have one.
                        val sameWire = other.dmWireId.isNotEmpty() && msg.dmWireId.isNotEmpty()
                        if (sameWire && other.dmWireId == msg.dmWireId) {
                            idx = i
                            break
                        }
                        // Same owner means the same mine flag and ts values less than 120000
                        // apart.
                        val sameOwner = other.mine == msg.mine && abs(other.ts - msg.ts) < 120_000L
                        val g = other.file
                        if (g != null && f != null) {
                            // File messages match on name and size, unless both have dmWireId and
                            // neither file failed.
                            if (sameOwner && g.name == f.name && g.size == f.size && (!sameWire || g.status == "failed" || f.status == "failed")) {
                                idx = i
                                break
                            }
                        } else if (!sameWire && sameOwner && other.text == msg.text) {
                            idx = i
                            break
                        }
                    }
                    if (idx < 0) {
                        merged.add(msg)
                    } else {
                        val cur = merged[idx]
                        val prevStatus = cur.status
                        val cf = cur.file
                        var next = if (cf != null && f != null) {
                            // A failed own file takes the history status when that status is in
                            // WENT_OUT. The id and url are filled only where empty.
                            val contentMatchesFailed = cur.mine && cf.status == "failed" && f.status in WENT_OUT
                            cur.copy(
                                file = cf.copy(
                                    id = cf.id.ifEmpty { f.id },
                                    status = if (contentMatchesFailed) f.status else cf.status,
                                    url = cf.url.ifEmpty { f.url },
                                ),
                            )
                        } else cur
                        // The wire id is adopted from history unless the history file failed; own
                        // messages whose statusRank is below that of "sent" are raised to "sent".
                        if (cur.wireId.isEmpty() && msg.wireId.isNotEmpty() && f?.status != "failed") {
                            val rank = statusRank(prevStatus)
                            val berth = statusRank("sent")
                            next = next.copy(
                                wireId = msg.wireId,
                                status = if (cur.mine && rank < berth) "sent" else prevStatus,
                            )
                        }
                        // An entry that is left unchanged does not set changed. So a pass with no
                        // effect returns current itself, unsorted.
                        if (next == merged[idx]) {
                            continue
                        }
                        merged[idx] = next
                    }
                    changed = true
                }
                // Sorting by ts happens only when an entry was dropped, added or updated.
                if (changed) merged.sortedBy { it.ts } else current
            }
            else -> {
                // Each captured surface has its use count decremented once; the branch returns
                // Unit.
                for (item in captured) {
                    val surface = item as DeferrableSurface
                    surface.decrementUseCount()
                }
                Unit
            }
        }
    }
}
