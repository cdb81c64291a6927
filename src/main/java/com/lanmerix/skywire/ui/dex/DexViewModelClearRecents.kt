/*
 * Clears the saved recent markets by writing an empty list from the view model scope.
 */
package com.lanmerix.skywire.ui.dex

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Remove every recent-market entry. */
internal fun DexViewModel.clearRecents() {
    viewModelScope.launch { writeRecents(emptyList()) }
}
