/*
 * Runs SkyFiberWalletCore against a FiberNode for the SKY chain, funding outputs with coins and
 * coin hours from the test. The tests restore by scanning for used addresses, then read balance,
 * outputs and history. They also plan, sign and broadcast sends, sign unsigned hex offline, read
 * node, chain and peer info, delete a pending transaction, fail over past a failing node, and
 * check the refusals for bad sends. node.mine() is called before a sent transaction is read from
 * history; before that it appears in pending and the predicted balance. plan() fixes every buildTx
 * option except the book, target and amount.
 */
package com.lanmerix.wallet.lanmerix

import com.lanmerix.wallet.Derivation
import com.lanmerix.wallet.FeeLevel
import com.lanmerix.wallet.KeySource
import com.lanmerix.wallet.NodeProblem
import com.lanmerix.wallet.WalletException
import java.io.IOException
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.wallet.FiberNode

/** Jobs 52–59 for SKY: the Fiber core against the Fiber node stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SkyFiberWalletCoreTest {
    private val node = FiberNode("SKY", 10, 100_000_000)
    private val core = SkyFiberWalletCore(listOf(node.url()), "SKY")
    private val keys = KeySource("abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about", "", Derivation.BIP44)
    /**
     * Comes from a different seed with the standard derivation, so sends to it leave the wallet.
     */
    private val stranger = core.deriveAddresses(KeySource("a legacy seed of any words", "", Derivation.STANDARD), 1, 0).receive[0]

    @After
    fun stop() = node.close()

    private fun plan(book: com.lanmerix.wallet.AddressBook, to: String, coins: Long) = runBlocking {
        // With 0.5 here, the send test's recipient gets 45 of the 90 hours left after the burn.
        core.buildTx(keys, book, to, coins, null, true, null, emptySet(), null, arrayListOf(), null, BigDecimal("0.5"), FeeLevel.NORMAL)
    }

    @Test
    fun restoreScansThenReadsBalanceOutputsAndHistory() = runBlocking<Unit> {
        val third = core.deriveAddresses(keys, 3, 0).receive[2]
        // Only index 2 is funded, with 1_000 hours; the scan still reports three receive
        // addresses, counting up to the last used one.
        node.fund(third, 5_000_000, 1_000)
        assertEquals(3 to 0, core.scanUsed(keys))
        val book = core.deriveAddresses(keys, 3, 0)
        val balance = core.balance(book)
        assertEquals(5_000_000L, balance.confirmed)
        assertEquals(1_000uL, balance.hours)
        assertEquals(5_000_000uL, balance.perAddress[third])
        assertEquals(listOf(third), core.utxos(book).map { it.address })
        val tx = core.history(book).single()
        assertTrue(tx.incoming && tx.confirmed)
        assertEquals(5_000_000L, tx.amount)
    }

    @Test
    fun sendIsPlannedSignedBroadcastAndShown() = runBlocking<Unit> {
        val book = core.deriveAddresses(keys, 1, 0)
        node.fund(book.receive[0], 10_000_000, 100)
        val plan = plan(book, stranger, 2_000_000)
        assertEquals(10L, plan.fee) // 1/10 of the 100 input hours burned
        assertEquals(45uL, plan.hoursToRecipient) // half of the 90 left
        val txid = core.broadcast(core.signTx(keys, plan))
        assertEquals(listOf(txid to true), core.pending(book.all()).map { it.txid to it.mine })
        // 10_000_000 minus the 2_000_000 sent. The fee of 10 is taken in hours, so no coins go to
        // it.
        assertEquals(8_000_000L, core.balance(book).predicted)
        node.mine()
        val sent = core.history(book).single { it.txid == txid }
        assertFalse(sent.incoming)
        assertEquals(2_000_000L to stranger, sent.amount to sent.party)
        assertEquals(8_000_000L, core.balance(book).confirmed)
    }

    @Test
    fun offlineSigningOfUnsignedHex() = runBlocking<Unit> {
        val book = core.deriveAddresses(keys, 1, 0)
        // Funded with 40 hours, so the fee read back from the signed hex is 4.
        node.fund(book.receive[0], 3_000_000, 40)
        val hex = core.unsignedHex(plan(book, stranger, 1_000_000))
        val (signed, fee) = core.signRaw(keys, book, hex)
        assertEquals(4L, fee.fee)
        val txid = core.broadcastRaw(signed.rawHex)
        assertEquals(txid, core.pending(book.all()).single().txid)
        // "02ff" does not decode as a transaction, so signRaw refuses it.
        assertThrows(WalletException.BadTransaction::class.java) { runBlocking { core.signRaw(keys, book, "02ff") } }
    }

    @Test
    fun nodeInfoPeersPendingAndFailover() = runBlocking<Unit> {
        node.peer("10.0.0.7:6000", 12, true)
        val book = core.deriveAddresses(keys, 1, 0)
        node.fund(book.receive[0], 1_000_000, 10)
        val info = core.nodeInfo()
        assertEquals(1L to 10, info.height to info.burnFactor)
        assertNull(info.problem)
        assertEquals(NodeProblem.WRONG_CHAIN, SkyFiberWalletCore(listOf(node.url()), "MDL").nodeInfo().problem)
        assertEquals("1.000000", core.chainInfo().currentSupply)
        assertEquals(listOf("10.0.0.7:6000"), core.peers().map { it.address })
        val txid = core.broadcast(core.signTx(keys, plan(book, stranger, 500_000)))
        // Deleting the pending send brings the predicted balance back to the full 1_000_000.
        core.deletePending(txid)
        assertTrue(core.pending(book.all()).isEmpty())
        assertEquals(1_000_000L, core.balance(book).predicted)

        // a node that is down: the next node answers; with no other node the error surfaces
        FiberNode("SKY", 10, 1).use { down ->
            down.failing = true
            // The failing node comes first, so the core moves on to node, which reports height 1.
            assertEquals(1L, SkyFiberWalletCore(listOf(down.url(), node.url()), "SKY").nodeInfo().height)
            // With only the failing node listed, the error reaches the caller as an IOException.
            assertThrows(IOException::class.java) { runBlocking { SkyFiberWalletCore(listOf(down.url()), "SKY").nodeInfo() } }
        }
    }

    @Test
    fun refusedSends() = runBlocking<Unit> {
        val book = core.deriveAddresses(keys, 2, 0)
        // Zero hours: there are coins to spend, but nothing to burn as a fee.
        node.fund(book.receive[0], 1_000_000, 0)
        // 2_000_000 is more than the 1_000_000 held.
        assertThrows(WalletException.InsufficientBalance::class.java) { plan(book, stranger, 2_000_000) }
        assertThrows(WalletException.NoHoursToBurn::class.java) { plan(book, stranger, 500_000) }
        assertThrows(WalletException.InvalidAddress::class.java) { plan(book, "not-an-address", 1) }
        // the node refuses a transaction whose signature does not match (bytes changed after signing)
        node.fund(book.receive[1], 2_000_000, 50)
        val signed = core.signTx(keys, plan(book, stranger, 1_500_000))
        // Flips the last byte between 00 and 01, so the hex always differs from what was signed.
        val tampered = signed.rawHex.dropLast(2) + if (signed.rawHex.endsWith("00")) "01" else "00"
        assertThrows(WalletException.NodeRejected::class.java) { runBlocking { core.broadcastRaw(tampered) } }
    }
}
