/*
 * Turns a mnemonic-based KeySource into a BIP32 account key, and turns a public key into a mainnet
 * Bitcoin address. Both methods branch on the Derivation enum's ordinal: 0 selects the BIP84 path
 * and a bech32 "bc1" address, and 1 selects the BIP44 path and a base58 address. Reordering that
 * enum's constants would therefore swap behaviour. Any other ordinal ends in
 * NoWhenBranchMatchedException.
 */
package com.lanmerix.wallet.btc;

import com.lanmerix.wallet.Base58;
import com.lanmerix.wallet.Bech32;
import com.lanmerix.wallet.Bip32;
import com.lanmerix.wallet.Bip39;
import com.lanmerix.wallet.Derivation;
import com.lanmerix.wallet.Hashes;
import com.lanmerix.wallet.KeySource;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;

public abstract class BtcKeys {
    /** m/44h/0h/0h, hardened indexes. */
    public static final int[] BIP44 = {0x80000000 + 44, 0x80000000, 0x80000000};

    /** Account extended key for the KeySource's derivation. */
    public static Bip32.ExtKey accountKey(KeySource ks) {
        String mnemonic = ks.mnemonic;
        String passphrase = ks.passphrase;
        Bip32.ExtKey master = Bip32.master(Bip39.toSeed(mnemonic, passphrase));
        switch (ks.derivation.ordinal()) {
            case 1:
                return Bip32.derive(master, BIP44);
            case 0:
                return Bip32.derive(master, Bip84.PURPOSE);
        }
        throw new NoWhenBranchMatchedException();
    }

    private static final String CHARSET = "qpzry9x8gf2tvdw0s3jn54khce6mua7l";

    /**
     * Network-prefixed address. BIP84 → bech32 native SegWit; BIP44 → base58 P2PKH.
     */
    public static String address(byte[] publicKey, Derivation derivation) {
        switch (derivation.ordinal()) {
            case 0: {
                byte[] hash = Hashes.ripemd160(Hashes.sha256(publicKey));
                int[] witnessVersion = {0};
                int[] hashValues = new int[20];
                for (int i = 0; i < 20; i++) {
                    // Masks each signed byte to 0..255 before regrouping, e.g. byte -1 becomes
                    // 255.
                    hashValues[i] = hash[i] & 0xff;
                }
                // 20 bytes are 160 bits, which split into exactly 32 five-bit groups, so no
                // padding bits are added.
                int[] program = Bech32.convertBits(hashValues, 8, 5, true);
                if (program == null) {
                    throw new IllegalStateException("convertBits(8\u21925, pad) cannot fail");
                }
                int[] data = ArraysKt.plus(witnessVersion, program);
                // The BIP173 bech32 checksum is polymod over the expanded "bc" prefix, the data
                // and six zero groups, XORed with the constant 1.
                int checksumValue = Bech32.polymod(
                        ArraysKt.plus(ArraysKt.plus(Bech32.hrpExpand("bc"), data), new int[6])) ^ 1;
                // six 5-bit checksum groups, most significant first
                int[] checksum = new int[6];
                for (int i = 0; i < 6; i++) {
                    // i = 0 shifts by 25 and i = 5 shifts by 0, which splits the 30-bit value into
                    // six groups.
                    checksum[i] = checksumValue >>> (5 - i) * 5 & 0x1f;
                }
                int[] combined = ArraysKt.plus(data, checksum);
                StringBuilder builder = new StringBuilder();
                for (int value : combined) {
                    builder.append(CHARSET.charAt(value));
                }
                // 1 version value plus 32 program values plus 6 checksum values give 39
                // characters, so the address is 42 characters long.
                return "bc1".concat(builder.toString());
            }
            case 1: {
                // Version byte 0 followed by the 20-byte hash160 of the key.
                byte[] payload = ArraysKt.plus(new byte[]{0}, Hashes.ripemd160(Hashes.sha256(publicKey)));
                // 4-byte double-SHA256 checksum
                return Base58.encode(ArraysKt.plus(payload,
                        ArraysKt.copyOfRange(Hashes.sha256(Hashes.sha256(payload)), 0, 4)));
            }
        }
        throw new NoWhenBranchMatchedException();
    }
}
