/*
 * Encodes a tree of byte strings and nested lists into RLP bytes. encode recurses through lists
 * and concatenates the child encodings. lengthPrefix supplies the header for both kinds, using
 * offset 0x80 for strings and 0xC0 for lists. of turns a non-negative BigInteger into a minimal
 * big-endian byte string.
 */
package com.lanmerix.wallet.eth;

import java.math.BigInteger;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;

/** Minimal RLP encoding. */
public abstract class Rlp {
    public abstract static class Item {}

    public static byte[] encode(Item it) {
        if (it instanceof Str) {
            byte[] b = ((Str) it).bytes;
            // e.g. the single byte 0x7F stays 0x7F, while 0x80 becomes 0x81 0x80.
            if (b.length == 1 && (b[0] & 0xff) < 0x80) return b;  // single byte < 0x80 encodes as itself
            return ArraysKt.plus(lengthPrefix(b.length, 0x80), b);  // 0x80 = 128 = string offset
        }
        if (it instanceof Lst) {
            byte[] body = new byte[0];
            for (Item x : (Iterable<Item>) ((Lst) it).items) body = ArraysKt.plus(body, encode(x));
            return ArraysKt.plus(lengthPrefix(body.length, 0xC0), body);  // 0xC0 = 192 = list offset
        }
        throw new NoWhenBranchMatchedException();
    }

    public static byte[] lengthPrefix(int length, int offset) {
        // Short form for lengths under 56, e.g. a 3-byte string gets the header 0x83.
        if (length < 56) return new byte[]{(byte) ((long) offset + (long) length)};
        byte[] bl = BigInteger.valueOf(length).toByteArray();
        // toByteArray may add a leading sign byte, e.g. 200 gives 00 C8; once it is stripped, the
        // header becomes 0xB8 C8.
        if (bl[0] == (byte) 0) bl = ArraysKt.copyOfRange(bl, 1, bl.length);  // minimal big-endian, no sign byte
        // first byte = offset + 55 + byteLen
        return ArraysKt.plus(new byte[]{(byte) ((long) offset + 55L + (long) bl.length)}, bl);
    }

    public static final class Str extends Item {
        public final byte[] bytes;
        public Str(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    public static final class Lst extends Item {
        public final List items;
        public Lst(List items) {
            this.items = items;
        }
    }

    public static Str of(BigInteger n) {
        if (n.signum() < 0) throw new IllegalArgumentException("RLP integers are unsigned");
        // Zero becomes the empty string, which encodes as the single byte 0x80.
        if (n.signum() == 0) return new Str(new byte[0]);
        byte[] bytes = n.toByteArray();
        if (bytes[0] == (byte) 0) bytes = ArraysKt.copyOfRange(bytes, 1, bytes.length);  // strip the sign byte
        return new Str(bytes);
    }
}
