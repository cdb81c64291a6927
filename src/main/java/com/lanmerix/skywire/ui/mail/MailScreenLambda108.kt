/*
 * Handles three confirm-dialog actions on a view model, picked by classId, and each first writes
 * false to the given state. Ids 0 and 1 mark the shared UI state busy through a compareAndSet
 * retry loop and then launch a deletion in the view model's scope, while other ids open contacts.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MailScreenLambda108(
    private val model: MailViewModel,
    private val state: MutableState<Boolean?>,
    private val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                val stateOfBoolean = state
                stateOfBoolean.value = false
                val mutable = model.mutable
                val value = mutable.value as MailUiState
                val currentToOpen = value.open
                // With no open mail, nothing is deleted or marked busy.
                if (currentToOpen != null) {
                    var current: MailUiState
                    // Retries against the latest value so that a concurrent change to other fields
                    // is not overwritten while busy is set.
                    do {
                        current = mutable.value as MailUiState
                    } while (
                        !mutable.compareAndSet(
                            current,
                            current.copy(busy = true)
                        )
                    )
                    model.viewModelScope.launch {
                        model.deleteMail(currentToOpen)
                    }
                }
                return Unit
            }

            1 -> {
                val stateOfBoolean = state
                stateOfBoolean.value = false
                val mutable = model.mutable
                val actionState = mutable.value as MailUiState
                // Taps while busy do nothing beyond closing the dialog.
                if (actionState.busy) return Unit
                val folder = actionState.selection
                if (folder.isEmpty()) return Unit
                var currentUiState: MailUiState
                do {
                    currentUiState = mutable.value as MailUiState
                } while (
                    !mutable.compareAndSet(
                        currentUiState,
                        currentUiState.copy(busy = true)
                    )
                )
                model.viewModelScope.launch {
                    // Folder and selection come from the snapshot read before the loop, and toList
                    // copies the selection for the call.
                    model.deleteSelectedMails(actionState.folder, folder.toList())
                }
                return Unit
            }

            else -> {
                val showDeleteConfirm = state
                showDeleteConfirm.value = false
                model.openContacts()
                return Unit
            }
        }
    }
}
