package com.lanmerix.skywire.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import stubs.visor.Json;

/**
 * Stands in for the DEX client app's local web API (host H4): the calls SkydexApi makes, and the
 * classic web interface's config page that the legacy import opens. The visor stand-in starts one
 * when the skydex-client app's status is set running, on the port of the app's --addr argument
 * (default 8051), with HTTP Basic auth "skywire:&lt;password from --password-file&gt;" (the file is
 * read on each request, so it may be written after the start). It keeps a market: the products
 * other sellers offer, the user's registered payout wallets, listings and orders with their status
 * and confirmations. The chain's part (a buyer's payment arriving, blocks confirming it, a seller's
 * deposit) is played through the host methods pay, block and deposit, or from another process
 * through POST /stand-in/pay {order_id}, /stand-in/block and /stand-in/deposit {listing_id}.
 */
public final class SkydexStandIn {
    public static final int REQUIRED_CONFIRMATIONS = 2;
    /** The seller key of the user's own products. */
    static final String SELF = "self";
    public final int port;
    private final Path passwordFile;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private long ids = 0;

    // kept state
    private boolean connected = false;
    private String marketPk = "";
    private String walletSky = "";
    private final Map<String, String> wallets = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> products = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> listings = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** Seller key to that seller's payout wallets, by currency. */
    private final Map<String, Map<String, String>> sellerWallets = new LinkedHashMap<>();

    public SkydexStandIn(int port, Path passwordFile) throws IOException {
        this.port = port;
        this.passwordFile = passwordFile;
        // Two other sellers already offer SKY on the market.
        offer(seller(1), "SKY", 100.0, 0.001, "BTC");
        offer(seller(2), "SKY", 50.0, 0.02, "ETH");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** The skydex-client app as the visor starts it: port from --addr/-addr, password from --password-file. */
    public static SkydexStandIn fromArgs(List<String> args) throws IOException {
        String addr = arg(args, "addr");
        String file = arg(args, "password-file");
        int port = addr == null ? 8051 : Integer.parseInt(addr.substring(addr.lastIndexOf(':') + 1));
        return new SkydexStandIn(port, file == null ? null : Path.of(file));
    }

    private static String arg(List<String> args, String name) {
        for (int i = 0; i < args.size(); i++) {
            String a = args.get(i);
            for (String flag : new String[]{"--" + name, "-" + name}) {
                if (a.startsWith(flag + "=")) return a.substring(flag.length() + 1);
                if (a.equals(flag) && i + 1 < args.size()) return args.get(i + 1);
            }
        }
        return null;
    }

    public void start() { server.start(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ── the chain's and the other traders' side ──

    /** The buyer's payment of [orderId] is seen on the chain, not yet confirmed. */
    public synchronized void pay(String orderId) {
        Map<String, Object> o = orders.get(orderId);
        o.put("status", "paid");
        o.put("payment_tx_hash", hex(("tx" + orderId).hashCode(), 64));
        o.put("paid_at", Instant.now().toString());
        o.put("confirmations", 0L);
    }

    /** A block: each paid order gains a confirmation; with enough it is confirmed, then delivered. */
    public synchronized void block() {
        for (Map<String, Object> o : orders.values()) {
            String status = (String) o.get("status");
            if (status.equals("confirmed")) o.put("status", "completed");
            if (!status.equals("paid")) continue;
            long c = (Long) o.get("confirmations") + 1;
            o.put("confirmations", c);
            if (c >= REQUIRED_CONFIRMATIONS) o.put("status", "confirmed");
        }
    }

    /** The seller's deposit for [listingId] arrived: the listing is confirmed and offered as a product. */
    public synchronized void deposit(String listingId) {
        Map<String, Object> l = listings.get(listingId);
        l.put("status", "confirmed");
        l.put("confirmed_at", Instant.now().toString());
        l.put("product_status", "active");
        String currency = (String) l.get("payment_currency");
        Map<String, Object> p = offer(SELF, (String) l.get("sell_coin"), (Double) l.get("amount"), (Double) l.get("price"), currency);
        // The buyer pays to the seller's own payout wallet.
        sellerWallets.get(SELF).put(currency, wallets.get(currency));
        l.put("product_id", p.get("id"));
    }

    public synchronized boolean connected() { return connected; }

    public synchronized Map<String, String> registeredWallets() {
        Map<String, String> all = new LinkedHashMap<>(wallets);
        if (!walletSky.isEmpty()) all.put("SKY", walletSky);
        return all;
    }

    public synchronized List<Map<String, Object>> orders() { return new ArrayList<>(orders.values()); }

    public synchronized List<Map<String, Object>> listings() { return new ArrayList<>(listings.values()); }

    // ── the API ──

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/stand-in/")) {
                Map<String, Object> body = SkychatStandIn.parse(ex.getRequestBody().readAllBytes());
                if (path.equals("/stand-in/pay")) pay(s(body, "order_id"));
                else if (path.equals("/stand-in/block")) block();
                else if (path.equals("/stand-in/deposit")) deposit(s(body, "listing_id"));
                reply(ex, 200, obj("message", "ok"));
                return;
            }
            if (!auth().equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                reply(ex, 401, obj("error", "unauthorized"));
                return;
            }
            String method = ex.getRequestMethod();
            Map<String, Object> body = SkychatStandIn.parse(ex.getRequestBody().readAllBytes());
            Object answer;
            synchronized (this) {
                answer = route(method, path, body);
            }
            if (answer instanceof Failure) reply(ex, ((Failure) answer).code, obj("error", ((Failure) answer).error));
            else if (answer instanceof String) send(ex, 200, "text/html", ((String) answer).getBytes(StandardCharsets.UTF_8));
            else reply(ex, 200, answer);
        } catch (RuntimeException e) {
            reply(ex, 500, obj("error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private Object route(String method, String path, Map<String, Object> body) {
        String call = method + " " + path;
        switch (call) {
            case "GET /": return "<html><body>DEX client</body></html>";
            // The classic web interface's config page; its settings live in the browser's storage.
            case "GET /api/config": return "<html><body>config</body></html>";
            case "GET /api/status": return status();
            case "POST /api/connect": {
                String pk = s(body, "pk");
                if (!pk.matches("0[23][0-9a-fA-F]{64}")) return new Failure(400, "invalid market key");
                connected = true;
                marketPk = pk;
                return status();
            }
            case "POST /api/disconnect":
                connected = false;
                return obj("message", "disconnected");
            default:
        }
        if (!connected) return new Failure(503, "not connected to a market");
        switch (call) {
            case "POST /api/register": {
                String sky = s(body, "wallet_sky");
                if (sky.isEmpty()) return new Failure(400, "a SKY wallet is required");
                walletSky = sky;
                wallets.clear();
                Object w = body.get("wallets");
                if (w instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) w).entrySet()) wallets.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                return obj("message", "registered");
            }
            case "GET /api/currencies": {
                List<Object> currencies = new ArrayList<>();
                List<Object> sellCoins = new ArrayList<>();
                for (Map<String, String> w : sellerWallets.values()) for (String c : w.keySet()) if (!currencies.contains(c)) currencies.add(c);
                for (Map<String, Object> p : products.values()) if (!sellCoins.contains(p.get("sell_coin"))) sellCoins.add(p.get("sell_coin"));
                return obj("currencies", currencies, "sell_coins", sellCoins, "market_name", marketName());
            }
            case "GET /api/products": {
                List<Object> active = new ArrayList<>();
                for (Map<String, Object> p : products.values()) if ("active".equals(p.get("status"))) active.add(publicProduct(p));
                return obj("products", active);
            }
            case "GET /api/listings":
                return obj("listings", new ArrayList<>(listings.values()), "market_wallet", marketWallet());
            case "GET /api/orders":
                return obj("orders", new ArrayList<>(orders.values()));
            case "POST /api/buy": {
                if (walletSky.isEmpty()) return new Failure(403, "REGISTER your payout wallets before trading");
                Map<String, Object> p = products.get(s(body, "product_id"));
                if (p == null || !"active".equals(p.get("status"))) return new Failure(404, "no such product");
                p.put("status", "frozen");
                String seller = (String) p.get("seller_pubkey");
                String id = "o" + next();
                Map<String, Object> o = obj(
                    "id", id, "type", "buy", "product_id", p.get("id"), "sell_coin", p.get("sell_coin"),
                    "amount", p.get("amount"), "price", p.get("price"), "payment_currency", p.get("payment_currency"),
                    "expected_payment_amount", p.get("price"),
                    "seller_wallet", sellerWallets.get(seller).get((String) p.get("payment_currency")),
                    "status", "pending_payment", "expires_at", Instant.now().plusSeconds(1800).toString(),
                    "created_at", Instant.now().toString(), "confirmations", 0L, "payment_tx_hash", "", "paid_at", "");
                orders.put(id, o);
                return obj("order_id", id, "sell_coin", o.get("sell_coin"), "amount", o.get("amount"), "price", o.get("price"),
                    "payment_currency", o.get("payment_currency"), "expected_payment_amount", o.get("expected_payment_amount"),
                    "seller_wallet", o.get("seller_wallet"), "expires_at", o.get("expires_at"));
            }
            case "POST /api/order-status": {
                Map<String, Object> o = orders.get(s(body, "order_id"));
                if (o == null) return new Failure(404, "no such order");
                return obj("order_id", o.get("id"), "status", o.get("status"), "confirmations", o.get("confirmations"),
                    "required_confirmations", (long) REQUIRED_CONFIRMATIONS, "payment_tx_hash", o.get("payment_tx_hash"), "paid_at", o.get("paid_at"));
            }
            case "POST /api/orders/cancel": {
                Map<String, Object> o = orders.get(s(body, "order_id"));
                if (o == null) return new Failure(404, "no such order");
                if (!"pending_payment".equals(o.get("status"))) return new Failure(409, "the order is already paid");
                o.put("status", "cancelled");
                products.get((String) o.get("product_id")).put("status", "active");
                return obj("message", "Order " + o.get("id") + " cancelled");
            }
            case "POST /api/listings": {
                if (walletSky.isEmpty()) return new Failure(403, "REGISTER your payout wallets before trading");
                String coin = s(body, "sell_coin");
                String currency = s(body, "payment_currency");
                double amount = num(body, "amount");
                double price = num(body, "price");
                if (amount <= 0 || price <= 0) return new Failure(400, "amount and price must be positive");
                if (!wallets.containsKey(currency)) return new Failure(400, "no payout wallet registered for " + currency);
                double commission = amount / 100;
                String id = "l" + next();
                Map<String, Object> l = obj(
                    "id", id, "sell_coin", coin, "amount", amount, "expected_amount", amount + commission, "price", price,
                    "payment_currency", currency, "status", "pending", "market_wallet", marketWallet(),
                    "expires_at", Instant.now().plusSeconds(3600).toString(), "created_at", Instant.now().toString(),
                    "confirmed_at", "", "tx_hash", "", "product_status", "", "cancelable", true);
                listings.put(id, l);
                return obj("listing_id", id, "sell_coin", coin, "amount", amount, "commission", commission,
                    "expected_amount", amount + commission, "market_wallet", marketWallet(), "expires_at", l.get("expires_at"));
            }
            case "POST /api/listings/cancel": {
                Map<String, Object> l = listings.get(s(body, "listing_id"));
                if (l == null) return new Failure(404, "no such listing");
                if (!Boolean.TRUE.equals(l.get("cancelable"))) return new Failure(409, "the listing can no longer be cancelled");
                l.put("status", "cancelled");
                l.put("cancelable", false);
                Object product = l.get("product_id");
                if (product != null) products.get((String) product).put("status", "cancelled");
                return obj("message", "Listing " + l.get("id") + " cancelled");
            }
            default:
                return new Failure(404, "no such endpoint");
        }
    }

    private Map<String, Object> status() {
        return obj("connected", connected, "market_pk", connected ? marketPk : "", "market_name", connected ? marketName() : "");
    }

    private String marketName() { return "Market " + marketPk.substring(0, Math.min(8, marketPk.length())); }

    /** The market's deposit address, derived from its key. */
    private String marketWallet() { return "sky" + hex(marketPk.hashCode(), 30); }

    private Map<String, Object> offer(String seller, String coin, double amount, double price, String currency) {
        sellerWallets.computeIfAbsent(seller, k -> new LinkedHashMap<>()).put(currency, currency.toLowerCase() + hex((seller + currency).hashCode(), 30));
        String id = "p" + next();
        Map<String, Object> p = obj("id", id, "seller_pubkey", seller, "sell_coin", coin, "amount", amount, "price", price,
            "payment_currency", currency, "created_at", Instant.now().toString(), "status", "active");
        products.put(id, p);
        return p;
    }

    private static Map<String, Object> publicProduct(Map<String, Object> p) {
        Map<String, Object> copy = new LinkedHashMap<>(p);
        copy.remove("status");
        return copy;
    }

    private static String seller(int n) { return "03" + hex(n * 7919, 64); }

    private long next() { return ++ids; }

    private String auth() throws IOException {
        String password = passwordFile == null ? "" : Files.readString(passwordFile).trim();
        return "Basic " + Base64.getEncoder().encodeToString(("skywire:" + password).getBytes(StandardCharsets.ISO_8859_1));
    }

    // ── plumbing ──

    private static final class Failure {
        final int code; final String error;
        Failure(int code, String error) { this.code = code; this.error = error; }
    }

    private static String hex(int seed, int length) {
        StringBuilder b = new StringBuilder();
        long x = seed & 0xffffffffL;
        while (b.length() < length) {
            x = (x * 6364136223846793005L + 1442695040888963407L);
            b.append(Long.toHexString((x >>> 33) & 0xf));
        }
        return b.toString();
    }

    private static String s(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    private static double num(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void reply(HttpExchange ex, int code, Object json) throws IOException {
        send(ex, code, "application/json", Json.write(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
