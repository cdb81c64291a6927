// Stand-in for the price feed (H9), the public ticker at api.coinpaprika.com: answers
// GET /v1/tickers/<id>?quotes=USD with {"id", "quotes": {"USD": {"price"}}} from the prices it keeps,
// 404 for a ticker it has no price for. It listens on a free port of 127.0.0.1; the app reaches it
// through the setting "price_api" of its "wallet_prices" store. Prices are set with price(id, usd);
// every answer is counted per ticker.
package stubs.prices;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PriceFeed implements AutoCloseable {
    private final Map<String, Double> prices = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> asked = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PriceFeed() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/tickers/", this::ticker);
        server.start();
    }

    /** The base URL the "price_api" setting takes. */
    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    /** Sets the USD price of one whole coin of [id]. */
    public void price(String id, double usd) { prices.put(id, usd); }

    /** How many times [id] was asked for. */
    public int asked(String id) { AtomicInteger n = asked.get(id); return n == null ? 0 : n.get(); }

    private void ticker(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/v1/tickers/".length());
        asked.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
        Double usd = prices.get(id);
        String q = ex.getRequestURI().getQuery();
        if (!"GET".equals(ex.getRequestMethod()) || usd == null || q == null || !q.contains("quotes=USD")) {
            reply(ex, 404, "{\"error\":\"id not found\"}");
            return;
        }
        reply(ex, 200, "{\"id\":\"" + id + "\",\"quotes\":{\"USD\":{\"price\":" + usd + "}}}");
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    @Override public void close() { server.stop(0); }
}
