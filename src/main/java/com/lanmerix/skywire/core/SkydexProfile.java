/*
 * Holds the same two flag lists as SkychatProfile's ADDR and PASSWORD_FILE_FLAG, with both
 * spellings for each.
 */
package com.lanmerix.skywire.core;

import java.util.List;

import kotlin.collections.CollectionsKt;

// Flag spellings for the skydex command line.
public abstract class SkydexProfile {
    public static final List<String> ADDR = CollectionsKt.listOf(new String[]{"--addr", "-addr"});
    public static final List<String> PASSWORD_FILE_FLAG = CollectionsKt.listOf(new String[]{"--password-file", "-password-file"});
}
