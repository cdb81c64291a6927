package com.lanmerix.wallet;

import java.math.BigInteger;
import java.nio.ByteBuffer;

import kotlin.collections.ArraysKt;

import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

// BIP32 hierarchical deterministic keys: master key from a seed, private child derivation and the
// serialized extended public key.
public abstract class Bip32 {

    /** A private extended key with the fields its serialization needs. */
    public static final class ExtKey {
        public final byte[] key;
        public final byte[] chainCode;
        public final int depth;
        public final int parentFingerprint;
        public final int childNumber;

        public ExtKey(byte[] key, byte[] chainCode, int depth, int parentFingerprint, int childNumber) {
            this.key = key;
            this.chainCode = chainCode;
            this.depth = depth;
            this.parentFingerprint = parentFingerprint;
            this.childNumber = childNumber;
        }

        /** Compressed 33-byte public key. */
        public byte[] publicKey() { return Secp256k1.INSTANCE.publicKey(key, true); }

        // first four bytes of HASH160 of the public key
        public int fingerprint() { return ByteBuffer.wrap(Hashes.ripemd160(Hashes.sha256(publicKey()))).getInt(); }

        /** Base58Check serialization of the public form under the given version bytes (xpub, zpub). */
        public String serializePublic(int version) {
            ByteBuffer b = ByteBuffer.allocate(78);
            b.putInt(version).put((byte) depth).putInt(parentFingerprint).putInt(childNumber);
            b.put(chainCode).put(publicKey());
            byte[] payload = b.array();
            return Base58.encode(ArraysKt.plus(payload, ArraysKt.copyOfRange(Hashes.sha256(Hashes.sha256(payload)), 0, 4)));
        }
    }

    /** Version bytes of a mainnet xpub. */
    public static final int XPUB = 0x0488B21E;

    public static ExtKey master(byte[] seed) {
        byte[] i = hmacSha512("Bitcoin seed".getBytes(), seed);
        return new ExtKey(ArraysKt.copyOfRange(i, 0, 32), ArraysKt.copyOfRange(i, 32, 64), 0, 0, 0);
    }

    /** Private child at index (hardened when the top bit is set). */
    public static ExtKey ckdPriv(ExtKey parent, int index) {
        ByteBuffer data = ByteBuffer.allocate(37);
        if (index < 0) {
            data.put((byte) 0).put(parent.key);
        } else {
            data.put(parent.publicKey());
        }
        data.putInt(index);
        byte[] i = hmacSha512(parent.chainCode, data.array());
        BigInteger n = Secp256k1.INSTANCE.getN();
        BigInteger il = new BigInteger(1, ArraysKt.copyOfRange(i, 0, 32));
        BigInteger k = il.add(new BigInteger(1, parent.key)).mod(n);
        // An out-of-range child (probability below 2^-127) moves on to the next index, as BIP32 says.
        if (il.compareTo(n) >= 0 || k.signum() == 0) return ckdPriv(parent, index + 1);
        return new ExtKey(Secp256k1Kt.to32Bytes(k), ArraysKt.copyOfRange(i, 32, 64), parent.depth + 1,
                parent.fingerprint(), index);
    }

    public static ExtKey derive(ExtKey key, int[] path) {
        for (int index : path) key = ckdPriv(key, index);
        return key;
    }

    private static byte[] hmacSha512(byte[] key, byte[] data) {
        HMac mac = new HMac(new SHA512Digest());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[64];
        mac.doFinal(out, 0);
        return out;
    }
}
