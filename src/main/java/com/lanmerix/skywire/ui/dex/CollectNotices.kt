/*
 * Shows view model notices as snackbars, each waiting for the previous dismissal.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.material3.SnackbarHostState

internal suspend fun collectNotices(viewModel: DexViewModel, snackbarHostState: SnackbarHostState) {
    viewModel.notices.collect { snackbarHostState.showSnackbar(it) }
}
