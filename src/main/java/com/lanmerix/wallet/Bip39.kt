package com.lanmerix.wallet

import java.text.Normalizer
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * BIP-39 mnemonic helpers: English wordlist, checksum validation and PBKDF2 seed derivation.
 */
object Bip39 {
    /**
     * The 2048-word English list, loaded once from the bundled `/bip39/english.txt` resource
     * and trimmed to one word per line.
     */
    val words: List<String> by lazy {
        val stream = Bip39::class.java.getResourceAsStream("/bip39/english.txt")
            ?: error("bip39/english.txt missing from resources")
        val lines = stream.bufferedReader().readLines().map { it.trim() }.filter { it.isNotEmpty() }
        check(lines.size == 2048) { "wordlist must hold 2048 words, got ${lines.size}" }
        lines
    }

    /** Maps each word of [words] to its position in the list. */
    val wordIndex: Map<String, Int> by lazy { words.withIndex().associate { (i, w) -> w to i } }

    /** 64-byte PBKDF2-HMAC-SHA512 seed (2048 iterations, salt = "mnemonic" + passphrase, both NFKD-normalized). */
    @JvmStatic
    fun toSeed(mnemonic: String, passphrase: String): ByteArray {
        // Known words are rejoined with single spaces; any other input is only trimmed.
        val words = tokens(mnemonic)?.joinToString(" ")?.toCharArray() ?: mnemonic.trim().toCharArray()
        // The token path is already NFKD and lower-cased. The fallback keeps the input's case and
        // inner spacing, so it is normalized here before use.
        val canonString = Normalizer.normalize(String(words), Normalizer.Form.NFKD)
        val pwd = canonString.toCharArray()
        val saltBytes = Normalizer.normalize("mnemonic$passphrase", Normalizer.Form.NFKD).toByteArray(Charsets.UTF_8)

        val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512")
        // 2048 iterations with a 512-bit key length give the 64-byte seed.
        val spec = PBEKeySpec(pwd, saltBytes, 2048, 512)
        try {
            return factory.generateSecret(spec).encoded
        } finally {
            // This runs even when generateSecret throws, so the spec's copy of the password is
            // always wiped.
            spec.clearPassword()
        }
    }

    /** Normalized, lower-cased words of [mnemonic], or null when it is blank or holds a word outside [words]. */
    fun tokens(mnemonic: String): List<String>? {
        val norm = Normalizer.normalize(mnemonic, Normalizer.Form.NFKD).trim().lowercase()
        val t = norm.split(Regex("\\s+"))
        // A blank input splits into one empty token, which is never in wordIndex, so it also
        // yields null.
        if (t.isEmpty() || t.any { it !in wordIndex }) return null
        return t
    }

    /** True when [mnemonic] has 12, 15, 18, 21 or 24 known words and its checksum bits match. */
    fun validate(mnemonic: String): Boolean {
        val words = tokens(mnemonic) ?: return false
        if (words.size !in listOf(12, 15, 18, 21, 24)) return false
        val totalBits = words.size * 11
        // The entropy is always a whole number of bytes. For example, 12 words give 132 bits, of
        // which 4 are checksum and 128 (16 bytes) are entropy.
        val checksumBits = totalBits / 33  // 8 for 24 words, 4 for 12 words
        val entropyBits = totalBits - checksumBits
        val bits = BooleanArray(totalBits)
        var cursor = 0
        for (w in words) {
            val idx = wordIndex.getValue(w)
            // Each word index fills 11 bits, most significant bit first.
            for (i in 0 until 11) bits[cursor * 11 + i] = ((idx shr (10 - i)) and 1) == 1
            cursor += 1
        }
        val entropyBytes = ByteArray(entropyBits / 8)
        for (i in 0 until entropyBits) {
            if (bits[i]) entropyBytes[i / 8] = (entropyBytes[i / 8].toInt() or (1 shl (7 - i % 8))).toByte()
        }
        val fullHash = Hashes.sha256(entropyBytes)
        for (i in 0 until checksumBits) {
            val expected = bits[entropyBits + i]
            // The checksum is the leading bits of the entropy's SHA-256, read most significant bit
            // first.
            val actual = ((fullHash[i / 8].toInt() shr (7 - i % 8)) and 1) == 1
            if (expected != actual) return false
        }
        return true
    }
}
