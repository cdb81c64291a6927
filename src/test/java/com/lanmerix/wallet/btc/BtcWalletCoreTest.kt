/*
 * Runs BtcWalletCore against an EsploraNode on a local URL, funding addresses from the test and
 * reading results back through the core. The first test reads balance, history, node info, fee
 * presets and the used-address scan. The second plans, signs and broadcasts a send, then checks
 * the change key, predicted balance, the history entry and that a rebroadcast is refused. The
 * third checks the refusals for an amount that leaves nothing for the fee and for a bad address.
 * plan() fixes every buildTx option except the book, target and amount, using a rate of 10 and the
 * normal fee level.
 */
package com.lanmerix.wallet.btc

import com.lanmerix.wallet.AddressBook
import com.lanmerix.wallet.Derivation
import com.lanmerix.wallet.FeeLevel
import com.lanmerix.wallet.KeySource
import com.lanmerix.wallet.WalletException
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.wallet.EsploraNode

/** Jobs 53–59 for BTC: the BIP84 core against the Esplora stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BtcWalletCoreTest {
    /**
     * feePresets returns these three rates in reverse order: priority 20, normal 10, economy 5.
     */
    private val node = EsploraNode(20.0, 10.0, 5.0)
    private val core = BtcWalletCore(listOf(node.url()))
    private val keys = KeySource("abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about", "", Derivation.STANDARD)
    private val elsewhere = "bc1qxy2kgdygjrsqtzq2n0yrf2493p83kkfjhx0wlh"

    @After
    fun stop() = node.close()

    private fun plan(book: AddressBook, to: String, sats: Long) = runBlocking {
        core.buildTx(keys, book, to, sats, null, false, null, emptySet(), null, arrayListOf(), null, BigDecimal(10), FeeLevel.NORMAL)
    }

    @Test
    fun balanceHistoryAndNode() = runBlocking<Unit> {
        val book = core.deriveAddresses(keys, 2, 1)
        // Only receive[1] is funded, so scanUsed counts two receive addresses in use and no change
        // address.
        node.fund(book.receive[1], 100_000)
        val balance = core.balance(book)
        assertEquals(100_000L to 1, balance.confirmed to balance.spendableOutputs)
        assertEquals(100_000uL, balance.perAddress[book.receive[1]])
        val tx = core.history(book).single()
        assertEquals(Triple(true, 100_000L, 1L), Triple(tx.incoming, tx.amount, tx.confirmations))
        assertNull(core.nodeInfo().problem)
        val fees = core.feePresets()
        assertEquals(listOf(5, 10, 20), listOf(fees.economy, fees.normal, fees.priority))
        assertEquals(2 to 0, core.scanUsed(keys))
    }

    @Test
    fun sendIsPlannedSignedBroadcastAndShown() = runBlocking<Unit> {
        val book = core.deriveAddresses(keys, 1, 1)
        node.fund(book.receive[0], 200_000)
        val plan = plan(book, elsewhere, 50_000)
        assertEquals(1_410L, plan.fee) // 141 vB (1 input, 2 outputs) at 10 sat/vB
        // The book holds only change[0], and the plan sends its change to change index 1, the
        // address derived here.
        val fresh = core.deriveAddresses(keys, 1, 2).change[1]
        assertEquals(fresh, plan.changeAddress)
        val signed = core.signTx(keys, plan)
        assertEquals(1, signed.payload) // the fresh change key
        val txid = core.broadcast(signed)
        val shown = AddressBook(book.receive, listOf(book.change[0], fresh))
        // 200_000 funded minus 50_000 sent minus the 1_410 fee leaves 148_590. The book named
        // shown includes the new change address, so that change output is counted.
        assertEquals(148_590L, core.balance(shown).predicted)
        val sent = core.history(shown).first()
        assertEquals(txid, sent.txid)
        assertFalse(sent.incoming || sent.confirmed)
        assertEquals(Triple(50_000L, elsewhere, 1_410uL), Triple(sent.amount, sent.party, sent.fee))
        // the same transaction again spends outputs that are gone
        assertThrows(WalletException.NodeRejected::class.java) { runBlocking { core.broadcastRaw(signed.rawHex) } }
    }

    @Test
    fun refusedSends() = runBlocking<Unit> {
        val book = core.deriveAddresses(keys, 1, 0)
        node.fund(book.receive[0], 100_000)
        // Sending the whole 100_000 leaves nothing to pay the fee, so the plan is refused.
        assertThrows(WalletException.InsufficientBalance::class.java) { plan(book, elsewhere, 100_000) }
        // Replacing the last character breaks the address checksum.
        assertThrows(WalletException.InvalidAddress::class.java) { plan(book, elsewhere.dropLast(1) + "m", 1_000) }
    }
}
