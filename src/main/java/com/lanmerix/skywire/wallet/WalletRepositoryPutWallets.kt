/*
 * Replaces the stored wallet list, inside a preferences edit, with the whole given list encoded as
 * one JSON string under the wallets key.
 */
package com.lanmerix.skywire.wallet

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.serialization.builtins.ListSerializer

internal class WalletRepositoryPutWallets(val repository: WalletRepository, val all: List<WalletMeta>) {
  suspend operator fun invoke(p: MutablePreferences) {
        p[WalletRepository.KEY_WALLETS] =
          repository.json.encodeToString(ListSerializer(WalletMeta.serializer()), all)
  }
}
