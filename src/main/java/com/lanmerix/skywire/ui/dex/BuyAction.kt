/*
 * Buys one product: unregistered users are sent to registration instead; otherwise the market's
 * purchase response becomes the UI state's payment and products are reloaded.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.api.market
import com.lanmerix.skywire.api.DexProduct
import com.lanmerix.skywire.api.DexPurchase
import com.lanmerix.skywire.api.SkydexApi
import kotlinx.coroutines.flow.update

class BuyAction(private val model: DexViewModel, private val product: DexProduct) {
    suspend operator fun invoke() {
        if (!model.store.state.value.registered) {
            model.needRegister()
            return
        }

        // If this request throws, the exception reaches the caller and the payment and product
        // list stay unchanged.
        val p = model.skydex.market(
            model.base() + "api/buy",
            SkydexApi.idBody("product_id", product.id),
            DexPurchase.serializer()
        )
        
        model.mutable.update { st: DexUiState -> st.copy(payment = p) }
        model.refreshProducts()
    }
}
