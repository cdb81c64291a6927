package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.R
import com.lanmerix.skywire.dex.DexLocal
import kotlinx.coroutines.flow.update

/** Registers [wallets] for [skyAddr] with the gateway. On success the wallets and address are
 * persisted and a confirmation is shown; a failure shows its message instead. */
internal class SaveWalletsAction(
  private val model: DexViewModel,
  private val skyAddr: String,
  private val wallets: LinkedHashMap<String, String>,
) {
  suspend fun run() {
    val m = model
    m.mutable.update {
      it.copy(savingWallets = true, walletsMessage = null)
    }
    try {
      m.skydex.register(m.base(), skyAddr, wallets)
      // Stored only after register returns, so a failed registration leaves the saved wallets and
      // address unchanged.
      m.store.update { t -> DexTabsKtExternalSyntheticLambda30(skyAddr, wallets)(t) as DexLocal }
      m.mutable.update {
        it.copy(
          walletsMessage = WalletsMessage(m.text(R.string.dex_wallets_saved), true),
        )
      }
    } catch (e: Exception) {
      m.mutable.update {
        it.copy(
          walletsMessage = WalletsMessage(e.message ?: "", false),
        )
      }
    } finally {
      // Clears the saving flag on success and on failure alike.
      m.mutable.update { it.copy(savingWallets = false) }
    }
  }
}
