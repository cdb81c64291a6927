/*
 * Runs EvmWalletCore for native ETH and for one token contract against a single EvmNode that
 * answers JSON-RPC at its URL and indexer calls under /api. Both cores share one BIP44 address
 * book, so the same address holds ETH and tokens. The node is funded from the test, and
 * node.mine() is called before a sent transaction is looked up in history. plan() fixes every
 * buildTx option except the core, the amount and the fee level.
 */
package com.lanmerix.wallet.eth

import com.lanmerix.wallet.AddressBook
import com.lanmerix.wallet.Derivation
import com.lanmerix.wallet.FeeLevel
import com.lanmerix.wallet.KeySource
import com.lanmerix.wallet.NodeProblem
import com.lanmerix.wallet.WalletException
import java.math.BigDecimal
import java.math.BigInteger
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
import stubs.wallet.EvmNode

/** Jobs 53–59 for ETH and an ERC-20 token: the EVM core against the JSON-RPC and indexer stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EvmWalletCoreTest {
    private val gwei = BigInteger.TEN.pow(9)
    private val node = EvmNode(1, gwei.multiply(BigInteger.valueOf(20)))
    private val contract = "0xdac17f958d2ee523a2206206994597c13d831ec7"
    private val eth = EvmWalletCore(listOf(node.url()), 9, indexerUrl = node.url() + "/api")
    private val token = EvmWalletCore(listOf(node.url()), 6, contract, 6, node.url() + "/api", ethExponent = 9)
    private val keys = KeySource("abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about", "", Derivation.BIP44)
    /**
     * Derived by the ETH core but also used by the token core, so one address pays the gas and
     * holds the tokens.
     */
    private val book = eth.deriveAddresses(keys, 1, 0)
    private val elsewhere = "0x742d35cc6634c0532925a3b844bc454e4438f44e"

    init {
        // Registers the contract with the node before any test funds or sends it.
        node.token(contract)
    }

    @After
    fun stop() = node.close()

    private fun plan(core: EvmWalletCore, units: Long, level: FeeLevel = FeeLevel.NORMAL) = runBlocking {
        core.buildTx(keys, book, elsewhere, units, null, false, null, emptySet(), null, arrayListOf(), null, BigDecimal.ZERO, level)
    }

    @Test
    fun ethBalanceSendAndHistory() = runBlocking<Unit> {
        node.fund(null, book.receive[0], BigInteger.TEN.pow(18))
        // Funding 10^18 wei reads as 1_000_000_000, so this core counts in units of 10^9 wei.
        assertEquals(1_000_000_000L, eth.balance(book).confirmed)
        val fees = eth.feePresets()
        assertEquals(listOf(18, 20, 25), listOf(fees.economy, fees.normal, fees.priority))
        val info = eth.nodeInfo()
        assertNull(info.problem)
        // A core that expects chain id 5 gets WRONG_CHAIN back from this node.
        assertEquals(NodeProblem.WRONG_CHAIN, EvmWalletCore(listOf(node.url()), 9, chainId = 5).nodeInfo().problem)
        val plan = plan(eth, 100_000_000)
        assertEquals(420_000L, plan.fee) // 21000 gas at 20 gwei
        val signed = eth.signTx(keys, plan)
        val txid = eth.broadcast(signed)
        // 1_000_000_000 minus 100_000_000 sent minus the 420_000 fee gives 899_580_000 while the
        // transaction is still unmined.
        assertEquals(899_580_000L, eth.balance(book).predicted)
        node.mine()
        val sent = eth.history(book).single { it.txid == txid }
        assertFalse(sent.incoming)
        assertEquals(Triple(100_000_000L, elsewhere, 420_000uL), Triple(sent.amount, sent.party, sent.fee))
        // sent again, its nonce is used
        assertThrows(WalletException.NodeRejected::class.java) { runBlocking { eth.broadcastRaw(signed.rawHex) } }
    }

    @Test
    fun tokenSendPaysGasInEth() = runBlocking<Unit> {
        node.fund(contract, book.receive[0], BigInteger.valueOf(50_000_000))
        // The token balance is enough, but the address has no ETH for gas yet.
        assertThrows(WalletException.InsufficientGas::class.java) { plan(token, 20_000_000) }
        // 10^16 wei is 10_000_000 of the ETH core's units, which is enough for the FAST fee used
        // next.
        node.fund(null, book.receive[0], BigInteger.TEN.pow(16))
        val txid = token.broadcast(token.signTx(keys, plan(token, 20_000_000, FeeLevel.FAST)))
        // 50_000_000 funded minus 20_000_000 sent. A book holding only the recipient also sees the
        // 20_000_000 as predicted.
        assertEquals(30_000_000L, token.balance(book).predicted)
        assertEquals(20_000_000L, token.balance(AddressBook(listOf(elsewhere), emptyList())).predicted)
        node.mine()
        assertEquals(20_000_000L, token.history(book).single { it.txid == txid }.amount)
        // 40_000_000 is more than the 30_000_000 left.
        assertThrows(WalletException.InsufficientBalance::class.java) { plan(token, 40_000_000) }
        assertThrows(WalletException.InvalidAddress::class.java) {
            // "0x1234" is far shorter than an address, so it is refused before any plan.
            runBlocking { eth.buildTx(keys, book, "0x1234", 1, null, false, null, emptySet(), null, arrayListOf(), null, BigDecimal.ZERO, FeeLevel.NORMAL) }
        }
    }
}
