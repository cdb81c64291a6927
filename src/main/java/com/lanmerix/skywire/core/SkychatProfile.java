/*
 * Each flag constant lists a double-dash and a single-dash spelling, so either form can be
 * matched; baseUrl turns a port number into a loopback address.
 */
package com.lanmerix.skywire.core;

import java.util.List;

import kotlin.collections.CollectionsKt;

// Flag spellings for the skychat command line, and its local API base URL.
public abstract class SkychatProfile {
    public static final List<String> ADDR = CollectionsKt.listOf(new String[]{"--addr", "-addr"});
    public static final List<String> PASSWORD_FILE_FLAG = CollectionsKt.listOf(new String[]{"--password-file", "-password-file"});
    public static final List<String> PERSIST = CollectionsKt.listOf(new String[]{"--persist", "-persist"});
    public static final List<String> PERSIST_DB = CollectionsKt.listOf(new String[]{"--persist-db", "-persist-db"});

    public static String baseUrl(int port) {
        return "http://127.0.0.1:" + port + "/";
    }

    public static final List<String> PORTLESS = CollectionsKt.listOf(new String[]{"--portless", "-portless"});
}
