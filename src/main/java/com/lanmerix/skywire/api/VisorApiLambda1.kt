/*
 * Callbacks that capture an integer index, with classId picking the action. The actions copy
 * router settings, schedule nested list prefetch, read a string resource, scale an Int, or remove
 * list elements by position from mail drafts and wallet send state. Each branch first casts arg to
 * the type it expects. Any classId above 6 falls to the SendState branch.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.lanmerix.skywire.api

import android.content.Context

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.NestedPrefetchScope
import androidx.compose.runtime.snapshots.Snapshot

import com.lanmerix.skywire.ui.mail.MailDraft
import com.lanmerix.skywire.ui.wallet.SendState

class VisorApiLambda1 : (Any?) -> Any? {
    val classId: Int
    val index: Int

    constructor(index: Int, classId: Int) : super() {
        this.classId = classId
        this.index = index
    }

    /**
     * Used for list prefetch: the state is not kept, and classId is fixed at 1.
     */
    constructor(state: LazyListState, index: Int) : super() {
        classId = 1
        this.index = index
    }

    override fun invoke(arg: Any?): Any? {
        when (classId) {
            0 -> {
                arg as RouterSettings
                // Returns a copy with forwardScanBeforeSnapshot set to the captured index.
                return arg.copy(forwardScanBeforeSnapshot = index)
            }
            1 -> {
                arg as NestedPrefetchScope
                Snapshot.withoutReadObservation { }
                // A count of -1 means none was set, so 2 is used; with index 5 that schedules
                // positions 5 and 6.
                val nestedPrefetchCount = if (arg.nestedPrefetchItemCount == -1) 2 else arg.nestedPrefetchItemCount
                for (j in 0..<nestedPrefetchCount) {
                    arg.schedulePrecomposition(index + j)
                }
                return Unit
            }
            2 -> {
                arg as Context
                // Here index is a string resource id.
                return arg.getString(index)
            }
            3 -> {
                arg as Int
                // Multiplies by index and boxes the result; arg 3 with index 4 gives 12 here and
                // -12 in branch 4.
                return Integer.valueOf(arg * index)
            }
            4 -> {
                arg as Int
                return Integer.valueOf(-arg * index)
            }
            5 -> {
                arg as MailDraft
                // Drops the attachment at position index; an out-of-range index leaves the list
                // unchanged.
                return arg.copy(
                    attachments = arg.attachments.withIndex()
                        .filter { it.index != index }
                        .map { it.value }
                )
            }
            6 -> {
                arg as SendState
                // Selects destination row index and clears any earlier import result.
                return arg.copy(
                    destRowId = index,
                    skyImportResult = null
                )
            }
            else -> {
                arg as SendState
                // Drops the extra entry at position index and clears both import result and error.
                return arg.copy(
                    extra = arg.extra.withIndex()
                        .filter { it.index != index }
                        .map { it.value },
                    skyImportResult = null,
                    skyImportError = null
                )
            }
        }
    }
}
