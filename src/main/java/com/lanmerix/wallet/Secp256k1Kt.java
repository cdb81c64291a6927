package com.lanmerix.wallet;

import java.math.BigInteger;

import kotlin.collections.ArraysKt;

public abstract class Secp256k1Kt {
    // Big-endian 32-byte form: drops extra leading bytes or left-pads with zeros.
    public static final byte[] to32Bytes(BigInteger value) {
        byte[] b = value.toByteArray();
        if (b.length == 32) {
            return b;
        }
        if (b.length > 32) {
            return ArraysKt.copyOfRange(b, b.length - 32, b.length);
        }
        byte[] out = new byte[32 - b.length];
        return ArraysKt.plus(out, b);
    }
}
