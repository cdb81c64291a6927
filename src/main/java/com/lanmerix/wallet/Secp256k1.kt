/*
 * Wraps the secp256k1 curve from Bouncy Castle for key encoding, ECDSA signing with public-key
 * recovery, and Keccak-256 hashing. sign makes a deterministic signature and normalizes it to low
 * S. It then calls recover with recovery ids 0 and 1 to find the one that gives back the signer's
 * own uncompressed key. The curve parameters and the order n are loaded once and shared by every
 * call; publicKey and decompress only re-encode points.
 */
package com.lanmerix.wallet

import java.math.BigInteger
import org.bouncycastle.asn1.x9.X9IntegerConverter
import org.bouncycastle.crypto.digests.KeccakDigest
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.ec.CustomNamedCurves
import org.bouncycastle.crypto.params.ECDomainParameters
import org.bouncycastle.crypto.params.ECPrivateKeyParameters
import org.bouncycastle.crypto.signers.ECDSASigner
import org.bouncycastle.crypto.signers.HMacDSAKCalculator
import org.bouncycastle.math.ec.ECAlgorithms

/** secp256k1 keys and deterministic (RFC 6979) low-S ECDSA signatures. */
object Secp256k1 {
    private val params = CustomNamedCurves.getByName("secp256k1")
    private val domain = ECDomainParameters(params.curve, params.g, params.n, params.h)
    val n: BigInteger = params.n

    /** A signature with the recovery id that names its public key among the candidates. */
    class Signature(val r: BigInteger, val s: BigInteger, val recId: Int)

    fun publicKey(privateKey: ByteArray, compressed: Boolean): ByteArray =
        params.g.multiply(BigInteger(1, privateKey)).normalize().getEncoded(compressed)

    fun decompress(publicKey: ByteArray): ByteArray = params.curve.decodePoint(publicKey).getEncoded(false)

    fun sign(hash: ByteArray, privateKey: ByteArray): Signature {
        val signer = ECDSASigner(HMacDSAKCalculator(SHA256Digest()))
        signer.init(true, ECPrivateKeyParameters(BigInteger(1, privateKey), domain))
        /**
         * generateSignature returns the array [r, s], and destructuring takes its two elements.
         */
        val (r, s0) = signer.generateSignature(hash)
        // Low S: of s and n - s the smaller one is the canonical signature.
        val s = if (s0 > n.shiftRight(1)) n.subtract(s0) else s0
        val own = publicKey(privateKey, false)
        /**
         * Only ids 0 and 1 are tried; if neither recovers the own key, first throws
         * NoSuchElementException.
         */
        val recId = (0..1).first { recover(hash, r, s, it)?.contentEquals(own) == true }
        return Signature(r, s, recId)
    }

    /** Uncompressed public key that signed [hash], or null when [recId] names no point. */
    fun recover(hash: ByteArray, r: BigInteger, s: BigInteger, recId: Int): ByteArray? {
        // Encodes r as a compressed point: one prefix byte plus the field size, 33 bytes on this
        // curve. The low bit of recId picks prefix 2 or 3, which selects the y parity.
        val x = X9IntegerConverter().integerToBytes(r, 1 + X9IntegerConverter().getByteLength(params.curve))
        x[0] = (if (recId and 1 == 1) 3 else 2).toByte()
        val point = runCatching { params.curve.decodePoint(x) }.getOrNull() ?: return null
        val e = BigInteger(1, hash)
        val rInv = r.modInverse(n)
        // Q = r^-1·(s·R − e·G), computed in one pass as (−e·r^-1)·G + (s·r^-1)·R, all mod n.
        val q = ECAlgorithms.sumOfTwoMultiplies(params.g, n.subtract(e).multiply(rInv).mod(n), point, s.multiply(rInv).mod(n))
        return q.normalize().getEncoded(false)
    }

    fun keccak256(data: ByteArray): ByteArray {
        val d = KeccakDigest(256)
        d.update(data, 0, data.size)
        return ByteArray(32).also { d.doFinal(it, 0) }
    }
}
