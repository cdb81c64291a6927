/*
 * Fills a lazy column for the DEX market screen in a fixed order: a header item, whatever
 * errorLine adds, a deposit card and a payment card when the state holds them, the listing form
 * only when it is open and isTorrent is true, and then the product section. The same MutableState
 * form flag goes to both the header and the form item, so the header and this content read one
 * shared flag.
 */
package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.ui.ComposableLambdaImpl

import com.lanmerix.skywire.api.DexCreatedListing
import com.lanmerix.skywire.api.DexPurchase
import com.lanmerix.skywire.dex.DexLocal

class DexTabsLambda60(
    private val `$uiState`: DexUiState,
    private val `$isTorrent`: Boolean,
    private val `$formOpen$delegate`: MutableState<Boolean>,
    private val `$local`: DexLocal,
    private val `$viewModel`: DexViewModel,
) : Function1<LazyListIntervalContent, Unit> {

    override operator fun invoke(`$this$LazyColumn`: LazyListIntervalContent): Unit {
        // The header is always the first item and gets the same form flag that gates the form item
        // below.
        `$this$LazyColumn`.item(
            "head",
            null, ComposableLambdaImpl(
                DexTabsLambda77(
                    `$formOpen$delegate`,
                    `$local`,
                    `$viewModel`,
                    `$isTorrent`
                ),
                true,
                1989118506
            )
        )
        errorLine(`$this$LazyColumn`, `$uiState`)
        val deposit: DexCreatedListing? = `$uiState`.deposit
        // Deposit and payment both use DexTabsLambda78 and differ only in the value and the
        // trailing 0 or 1 passed to it. Each card appears only when its field is non-null.
        if (deposit != null) {
            `$this$LazyColumn`.item(
                "deposit", null, ComposableLambdaImpl(
                    DexTabsLambda78(deposit, `$viewModel`, 0),
                    true,
                    880941624
                )
            )
        }
        val payment: DexPurchase? = `$uiState`.payment
        if (payment != null) {
            `$this$LazyColumn`.item(
                "payment", null, ComposableLambdaImpl(
                    DexTabsLambda78(payment, `$viewModel`, 1),
                    true,
                    1264865332
                )
            )
        }
        // Both conditions must hold: with isTorrent false the form never shows, even when the flag
        // is true.
        if (`$formOpen$delegate`.value && `$isTorrent`) {
            `$this$LazyColumn`.item(
                "form", null, ComposableLambdaImpl(
                    DexTabsLambda52(
                        `$uiState`,
                        `$viewModel`,
                        `$formOpen$delegate`,
                        2
                    ),
                    true,
                    -428192251
                )
            )
        }
        val products = `$uiState`.products
        // products has three cases. Null adds the shared stateless products-loading item, an empty
        // list adds the products-empty item, and any other list adds one row per product.
        if (products == null) {
            `$this$LazyColumn`.item(
                "products-loading",
                null,
                `ComposableSingletons$DexTabsKt`.`lambda$981892395`
            )
        } else if (products.isEmpty()) {
            `$this$LazyColumn`.item(
                "products-empty", null, ComposableLambdaImpl(
                    DexTabsLambda34(`$uiState`, 1),
                    true,
                    865884163
                )
            )
        } else {
            // Each row's key comes from keyOf through DexTabsMarketTabItems2 and its content type
            // from DexTabsMarketTabItems3. Row keys must not repeat or match the fixed string keys
            // above, because LazyColumn rejects duplicate keys.
            val keyOf = DexArgsLambda0(28)
            `$this$LazyColumn`.items(
                products.size,
                DexTabsMarketTabItems2(keyOf, products),
                DexTabsMarketTabItems3(products),
                ComposableLambdaImpl(
                    DexTabsMarketTabItems4(products, `$uiState`, `$viewModel`),
                    true,
                    802480018
                )
            )
        }
    }
}
