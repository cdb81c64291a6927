/*
 * Turns single values from UI callbacks into updates of [MailViewModel]: either a list of picked
 * attachment URIs, or new text for one field of the draft held in model.mutable. Every text branch
 * reads the current UI state and builds a copy with the changed draft. It then retries with
 * compareAndSet until no other writer has replaced the state in between.
 */
package com.lanmerix.skywire.ui.mail

import android.net.Uri

/**
 * Variant 0 adds picked attachments; the other variants replace one text field of the
 * current draft (1 = third field, 2 = fourth, 3 = first, others = second).
 * The draft is copied positionally, so the fields before the replaced one are passed on as they are.
 */
class MailDraftUpdateLambda(val model: MailViewModel, val variant: Int) : Function1<Any, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any) {
        when (variant) {
            0 -> {
                val list = p1 as List<*>
                // An empty list is dropped here, so addAttachments is only called with at least
                // one URI.
                if (!list.isEmpty()) {
                    model.addAttachments(list as List<Uri>)
                }
            }
            1 -> {
                val text = p1 as String
                val mutable = model.mutable
                while (true) {
                    val current = mutable.value
                    val draft = current.draft
                    // With no draft open, the state is still copied with draft null, so the loop
                    // commits an unchanged state rather than creating a draft.
                    val updated = current.copy(
                        draft = if (draft != null) draft.copy(draft.component1(), draft.component2(), text) else null
                    )
                    // compareAndSet compares against the snapshot read at the top of this pass. If
                    // another update landed first, it fails and the loop recomputes from the newer
                    // value, so no concurrent edit is lost.
                    if (mutable.compareAndSet(current, updated)) break
                }
            }
            2 -> {
                val text = p1 as String
                val mutable = model.mutable
                while (true) {
                    val current = mutable.value
                    val draft = current.draft
                    val updated = current.copy(
                        draft = if (draft != null) {
                            draft.copy(draft.component1(), draft.component2(), draft.component3(), text)
                        } else {
                            null
                        }
                    )
                    if (mutable.compareAndSet(current, updated)) break
                }
            }
            3 -> {
                val text = p1 as String
                val mutable = model.mutable
                while (true) {
                    val current = mutable.value
                    val draft = current.draft
                    val updated = current.copy(
                        draft = if (draft != null) draft.copy(text) else null
                    )
                    if (mutable.compareAndSet(current, updated)) break
                }
            }
            else -> {
                val text = p1 as String
                val mutable = model.mutable
                while (true) {
                    val current = mutable.value
                    val draft = current.draft
                    val updated = current.copy(
                        draft = if (draft != null) draft.copy(draft.component1(), text) else null
                    )
                    if (mutable.compareAndSet(current, updated)) break
                }
            }
        }
    }
}
