/*
 * Checks key handling without a network. It tests the seed a fixed mnemonic and passphrase
 * produce, a BIP32 master key and its first hardened child, and the first addresses and account
 * key that the BTC and EVM cores derive from that mnemonic. A second test confirms that each of
 * the three cores rejects the mnemonic with its last word changed, while the Fiber core still
 * accepts any text as a legacy seed. The cores get a loopback URL that is never needed, since only
 * derivation and validation are called.
 */
package com.lanmerix.wallet

import com.lanmerix.wallet.btc.BtcWalletCore
import com.lanmerix.wallet.eth.EvmWalletCore
import com.lanmerix.wallet.lanmerix.SkyFiberWalletCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 51 and 58: a mnemonic to its seed, keys and addresses, against the published test vectors. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WalletKeysTest {
    private val mnemonic = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    private val nowhere = listOf("http://127.0.0.1:9")

    @Test
    fun mnemonicToSeedToAddresses() {
        // BIP39 (passphrase "TREZOR") and BIP32 test vector 1
        assertEquals(
            "c55257c360c07c72029aebc1b53c05ed0362ada38ead3e3e9efa3708e53495531f09a6987599d18264c1e1c92f2cf141630c7a3c4ab7c81b2f001698e7463b04",
            toHex(Bip39.toSeed(mnemonic, "TREZOR")),
        )
        val master = Bip32.master(hexToBytes("000102030405060708090a0b0c0d0e0f"))
        assertEquals("xpub661MyMwAqRbcFtXgS5sYJABqqG9YLmC4Q1Rdap9gSE8NqtwybGhePY2gZ29ESFjqJoCu1Rupje8YtGqsefD265TMg7usUDFdp6W1EGMcet8",
            master.serializePublic(Bip32.XPUB))
        assertEquals("xpub68Gmy5EdvgibQVfPdqkBBCHxA5htiqg55crXYuXoQRKfDBFA1WEjWgP6LHhwBZeNK1VTsfTFUHCdrfp1bgwQ9xv5ski8PX9rL2dZXvgGDnw",
            Bip32.ckdPriv(master, Int.MIN_VALUE).serializePublic(Bip32.XPUB))

        // BIP84 vectors through the BTC core: first receive and change address, account zpub
        val ks = KeySource(mnemonic, "", Derivation.STANDARD)
        val btc = BtcWalletCore(nowhere)
        assertTrue(btc.validateSeed(mnemonic))
        // One receive and one change address, index 0 of each.
        val book = btc.deriveAddresses(ks, 1, 1)
        assertEquals(listOf("bc1qcr8te4kr609gcawutmrza0j4xv80jy8z306fyu"), book.receive)
        assertEquals(listOf("bc1q8c6fshw2dlwun7ekn9qwf37cu2rn755upcp6el"), book.change)
        assertEquals("zpub6rFR7y4Q2AijBEqTUquhVz398htDFrtymD9xYYfG1m4wAcvPhXNfE3EfH1r1ADqtfSdVCToUG868RvUUkgDKf31mGDtKsAYz2oz2AGutZYs",
            btc.extendedPublicKeys(ks).account)
        // m/44'/60'/0'/0/0
        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94", EvmWalletCore(nowhere, 9).deriveAddresses(ks, 1, 0).receive[0])
    }

    @Test
    fun badChecksumIsRefused() {
        // replace swaps the single final "about" for "abandon", leaving twelve "abandon" words
        // whose last word does not carry a valid checksum.
        val wrong = mnemonic.replace("about", "abandon")
        for (core in listOf(BtcWalletCore(nowhere), EvmWalletCore(nowhere, 9), SkyFiberWalletCore(nowhere, "SKY"))) {
            assertFalse(core.validateSeed(wrong))
            assertTrue(core.validateSeed(mnemonic))
        }
        // Fiber takes any text as a legacy seed
        assertTrue(SkyFiberWalletCore(nowhere, "SKY").acceptsLegacySeed("any words at all"))
    }
}
