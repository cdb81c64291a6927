/*
 * Encodes bytes to Base58 text and back by treating the bytes as one unsigned big-endian number in
 * base 58. The static block fills INDEXES once to map characters back to digits.
 */
package com.lanmerix.wallet;

import java.math.BigInteger;

import kotlin.collections.ArraysKt;

// Base58 with the Bitcoin alphabet, without a checksum
public abstract class Base58 {

    private static final String ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

    /**
     * Indexed by character code, with -1 marking characters outside the alphabet.
     */
    public static final int[] INDEXES = new int[128];
    public static final BigInteger FIFTY_EIGHT = BigInteger.valueOf(58);

    public static String encode(byte[] bytes) {
        if (bytes.length == 0) return "";
        // leading zero bytes map one-to-one onto leading '1's
        int zeros = 0;
        while (zeros < bytes.length && bytes[zeros] == 0) zeros++;
        StringBuilder sb = new StringBuilder();
        BigInteger value = new BigInteger(1, bytes);
        while (value.signum() > 0) {
            BigInteger[] divs = value.divideAndRemainder(FIFTY_EIGHT);
            value = divs[0];
            // Digits come out least significant first, which is why the builder is reversed at the
            // end.
            sb.append(ALPHABET.charAt(divs[1].intValue()));
        }
        for (int i = 0; i < zeros; i++) sb.append('1');
        return sb.reverse().toString();
    }

    public static byte[] decode(String text) {
        // Empty text decodes to null, unlike encode, which turns an empty array into empty text.
        if (text.length() == 0) return null;
        int zeros = 0;
        while (zeros < text.length() && text.charAt(zeros) == '1') zeros++;
        BigInteger value = BigInteger.ZERO;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Any character code of 128 or above, or any character outside the alphabet, makes the
            // whole decode return null.
            if (c >= INDEXES.length || INDEXES[c] < 0) return null;
            value = value.multiply(FIFTY_EIGHT).add(BigInteger.valueOf(INDEXES[c]));
        }
        // a zero value adds no bytes beyond the leading zeros
        byte[] raw = value.signum() == 0 ? new byte[0] : value.toByteArray();
        // BigInteger may prepend a sign byte to positive values
        if (raw.length > 0 && raw[0] == 0) raw = ArraysKt.copyOfRange(raw, 1, raw.length);
        // For example, "11" gives zeros 2 and value 0, so the result is two zero bytes.
        return ArraysKt.plus(new byte[zeros], raw);
    }

    static {
        for (int i = 0; i < INDEXES.length; i++) INDEXES[i] = -1;
        for (int i = 0; i < ALPHABET.length(); i++) INDEXES[ALPHABET.charAt(i)] = i;
    }

}
