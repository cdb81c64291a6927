/*
 * Shows any pending notice in a snackbar and, once showSnackbar returns, sets notice to null so it
 * is not shown again.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.update

internal suspend fun showMailNotice(
    state: MutableState<MailUiState>,
    snackbar: SnackbarHostState,
    model: MailViewModel,
) {
    val notice = state.value.notice
    if (notice != null) {
        snackbar.showSnackbar(notice)
        model.mutable.update { it.copy(notice = null) }
    }
}
