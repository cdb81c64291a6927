package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.Catalog
import com.lanmerix.skywire.chat.ChatRepository

internal suspend fun loadCatalog(
  repository: ChatRepository,
  done: AddrState.Done,
  catalog: MutableState<Catalog?>,
) {
  // Fetch the peer's catalog best-effort; any failure leaves it null.
  val api = repository.api
  // Always overwrites catalog, so a failed fetch also clears an earlier one.
  catalog.value = runCatching { api.catalog(done.res.pk) }.getOrNull()
}
