package com.lanmerix.skywire.wallet;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

// Helpers for reaching dmsg hosts: URL normalization and a proxy selector that sends
// ".dmsg" hosts through the local SOCKS port.
public abstract class WalletMesh {

    // http(s) URL whose host is a 66-char hex public key under ".dmsg", matched in any case
    public static final Regex hexHost = new Regex("^(https?://)([0-9a-fA-F]{66})(\\.dmsg)(?=[:/?#]|$)",
            RegexOption.IGNORE_CASE);

    /**
     * Only the key is lower-cased; the scheme and ".dmsg" keep their case. A 67-character hex host
     * does not match and is left unchanged.
     */
    public static String normalize(String raw) {
        // A null URL throws NullPointerException here, before any trimming.
        raw.getClass();
        String url = StringsKt.trim(raw).toString();
        // the public key part of a dmsg host is written in lower case
        return hexHost.replace(url, m -> m.getGroupValues().get(1)
                + m.getGroupValues().get(2).toLowerCase(Locale.ROOT) + m.getGroupValues().get(3));
    }

    // Routes ".dmsg" hosts through the local SOCKS proxy; everything else connects directly.
    public static final ProxySelector proxySelector = new ProxySelector() {
        // Built once and shared by every call; the SOCKS port is fixed at 4445 on loopback.
        private final List<Proxy> resolver = CollectionsKt.listOf(
                new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 4445)));
        @Override public List<Proxy> select(URI uri) {
            // A null URI or one without a host, such as a relative URI, connects directly.
            String host = uri == null ? null : uri.getHost();
            // The suffix test ignores case, so "KEY.DMSG" also goes through SOCKS.
            return host != null && StringsKt.endsWith(host, ".dmsg", true)
                    ? resolver : CollectionsKt.listOf(Proxy.NO_PROXY);
        }
        // Failures are ignored, so the next select returns the same proxy.
        @Override public void connectFailed(URI uri, SocketAddress sa, IOException e) { }
    };
}
