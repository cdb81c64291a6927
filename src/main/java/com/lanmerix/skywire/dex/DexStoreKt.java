/*
 * Set of four status strings; contains matches exactly, so both spellings of canceled are listed.
 */
package com.lanmerix.skywire.dex;

import java.util.Set;

import kotlin.collections.ArraysKt;

public abstract class DexStoreKt {
    public static final Set TERMINAL_STATUSES = ArraysKt.toSet(new String[]{"completed", "canceled", "cancelled", "expired"});
}
