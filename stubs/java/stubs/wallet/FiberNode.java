/*
 * Block hashes here are SHA-256 of the previous hash and the txids as text; no block header is
 * built or signed by the chain key.
 */
package stubs.wallet;

// Stands in for a Fiber coin node's REST API (H7: SKY and custom Fiber coins), as the wallet's
// SkyFiberWalletCore calls it: GET /node, /chain, /outputs?addrs=, /transactions?addrs=, /peers,
// /pending; POST /inject {"rawtx"}; DELETE /pending/{txid}. It keeps every transaction it was
// given; outputs, balances, history and the pending pool are computed from them. An injected
// transaction is checked (inputs unspent, each signed by the key of its address, coins kept,
// at least 1/burnFactor of the input hours burned) and waits in the pool until mine().

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.json.JSONArray;
import org.json.JSONObject;

public class FiberNode extends NodeStandIn {
    private static final X9ECParameters CURVE = CustomNamedCurves.getByName("secp256k1");

    private static final class Out {
        String uxid, address, createdBy, spentBy;
        long coins, hours;
    }

    private static final class Tx {
        String txid;
        long height, time;
        List<Out> inputs = new ArrayList<>(), outputs = new ArrayList<>();
    }

    private final String coin;
    private final int burnFactor;
    private final long totalSupply;
    private final Map<String, Out> outputs = new LinkedHashMap<>();
    private final Map<String, Tx> txs = new LinkedHashMap<>();
    private final List<JSONObject> peers = new ArrayList<>();
    private final List<String> blockHashes = new ArrayList<>(List.of(hex(sha256(new byte[32]))));
    private final List<Long> blockTimes = new ArrayList<>(List.of(System.currentTimeMillis() / 1000));
    private final String pubkey;

    public FiberNode(String coin, int burnFactor, long totalSupply) throws Exception {
        this.coin = coin;
        this.burnFactor = burnFactor;
        this.totalSupply = totalSupply;
        pubkey = hex(CURVE.getG().multiply(new BigInteger(1, sha256(coin.getBytes()))).getEncoded(true));
    }

    private long height() { return blockHashes.size() - 1; }

    /** A distribution transaction paying coins and hours to address, mined at once; returns its txid. */
    public synchronized String fund(String address, long coins, long hours) {
        Tx tx = new Tx();
        tx.txid = hex(sha256(("fund" + txs.size() + address).getBytes()));
        addOutput(tx, 0, address, coins, hours);
        tx.time = System.currentTimeMillis() / 1000;
        txs.put(tx.txid, tx);
        mine();
        return tx.txid;
    }

    /** One block holding every pending transaction. */
    public synchronized void mine() {
        StringBuilder ids = new StringBuilder(blockHashes.get(blockHashes.size() - 1));
        long h = height() + 1;
        for (Tx tx : txs.values()) if (tx.height == 0) { tx.height = h; ids.append(tx.txid); }
        blockHashes.add(hex(sha256(ids.toString().getBytes())));
        blockTimes.add(System.currentTimeMillis() / 1000);
    }

    public synchronized void peer(String address, long height, boolean outgoing) throws Exception {
        peers.add(new JSONObject().put("address", address).put("height", height).put("outgoing", outgoing));
    }

    private void addOutput(Tx tx, int index, String address, long coins, long hours) {
        Out o = new Out();
        o.uxid = hex(sha256(unhex(tx.txid), ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(index).array()));
        o.address = address;
        o.coins = coins;
        // Hours stay as created here, whereas Skycoin coin hours grow with an output's coins and
        // age.
        o.hours = hours;
        o.createdBy = tx.txid;
        tx.outputs.add(o);
        outputs.put(o.uxid, o);
    }

    private JSONObject json(Out o) throws Exception {
        return new JSONObject().put("uxid", o.uxid).put("address", o.address).put("coins", o.coins).put("hours", o.hours)
                .put("confirmed", txs.get(o.createdBy).height > 0)
                .put("spent_pending", o.spentBy != null);
    }

    private JSONObject json(Tx tx) throws Exception {
        JSONArray in = new JSONArray(), out = new JSONArray();
        for (Out o : tx.inputs) in.put(json(o));
        for (Out o : tx.outputs) out.put(json(o));
        return new JSONObject().put("txid", tx.txid).put("timestamp", tx.time)
                .put("confirmations", tx.height > 0 ? height() - tx.height + 1 : 0)
                .put("received", tx.time).put("inputs", in).put("outputs", out);
    }

    // spent by a confirmed transaction
    private boolean gone(Out o) { return o.spentBy != null && txs.get(o.spentBy).height > 0; }

    @Override
    protected Object answer(String method, String path, Map<String, String> q, String body) throws Exception {
        Set<String> addrs = q.containsKey("addrs") ? Set.of(q.get("addrs").split(",")) : Set.of();
        if (method.equals("GET")) switch (path) {
            case "/node":
                return new JSONObject().put("coin", coin).put("version", "1.0.0").put("height", height())
                        .put("burn_factor", burnFactor).put("pubkey", pubkey).put("connections", peers.size()).put("synced", true);
            case "/chain": {
                long supply = outputs.values().stream().filter(o -> txs.get(o.createdBy).height > 0 && !gone(o)).mapToLong(o -> o.coins).sum();
                return new JSONObject().put("height", height()).put("timestamp", blockTimes.get(blockTimes.size() - 1))
                        .put("hash", blockHashes.get(blockHashes.size() - 1))
                        .put("current_supply", BigDecimal.valueOf(supply, 6).toPlainString())
                        .put("total_supply", String.valueOf(totalSupply));
            }
            case "/outputs": {
                JSONArray a = new JSONArray();
                for (Out o : outputs.values()) if (addrs.contains(o.address) && !gone(o)) a.put(json(o));
                return a;
            }
            case "/transactions": {
                JSONArray a = new JSONArray();
                for (Tx t : txs.values())
                    if (t.inputs.stream().anyMatch(o -> addrs.contains(o.address)) || t.outputs.stream().anyMatch(o -> addrs.contains(o.address)))
                        a.put(json(t));
                return a;
            }
            case "/peers":
                return new JSONArray(peers);
            case "/pending": {
                JSONArray a = new JSONArray();
                for (Tx t : txs.values()) if (t.height == 0) a.put(json(t));
                return a;
            }
            default:
                return null;
        }
        if (method.equals("POST") && path.equals("/inject")) return new JSONObject().put("txid", inject(new JSONObject(body).getString("rawtx")));
        if (method.equals("DELETE") && path.startsWith("/pending/")) {
            Tx tx = txs.get(path.substring("/pending/".length()));
            if (tx == null || tx.height > 0) return null;
            txs.remove(tx.txid);
            tx.inputs.forEach(o -> o.spentBy = null);
            tx.outputs.forEach(o -> outputs.remove(o.uxid));
            return new JSONObject().put("txid", tx.txid);
        }
        return null;
    }

    private String inject(String rawHex) throws Rejected {
        ByteBuffer b;
        try {
            b = ByteBuffer.wrap(unhex(rawHex)).order(ByteOrder.LITTLE_ENDIAN);
            if (b.get() != 1) throw new Rejected("unknown transaction format");
            List<Out> ins = new ArrayList<>();
            for (int i = count(b); i > 0; i--) {
                byte[] id = new byte[32];
                b.get(id);
                Out o = outputs.get(hex(id));
                if (o == null || o.spentBy != null) throw new Rejected("input " + hex(id) + " is unknown or spent");
                ins.add(o);
            }
            List<Object[]> outs = new ArrayList<>();
            for (int i = count(b); i > 0; i--) {
                byte[] a = new byte[b.get()];
                b.get(a);
                outs.add(new Object[]{new String(a, StandardCharsets.US_ASCII), b.getLong(), b.getLong()});
            }
            int memo = count(b);
            b.position(b.position() + memo);
            byte[] unsigned = Arrays.copyOfRange(b.array(), 0, b.position());
            byte[] hash = sha256(unsigned);
            for (Out in : ins) {
                // Each input carries a 33-byte key plus 32-byte r and s here, whereas Skycoin
                // sends 65-byte recoverable signatures and no key.
                byte[] pub = new byte[33], r = new byte[32], s = new byte[32];
                b.get(pub).get(r).get(s);
                ECDSASigner verifier = new ECDSASigner();
                verifier.init(false, new ECPublicKeyParameters(CURVE.getCurve().decodePoint(pub),
                        new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN())));
                if (!base58Check(0, hash160(pub)).equals(in.address) || !verifier.verifySignature(hash, new BigInteger(1, r), new BigInteger(1, s)))
                    throw new Rejected("input " + in.uxid + " is not signed by its owner");
            }
            if (b.hasRemaining()) throw new Rejected("trailing bytes");
            long coinsIn = ins.stream().mapToLong(o -> o.coins).sum(), hoursIn = ins.stream().mapToLong(o -> o.hours).sum();
            long coinsOut = outs.stream().mapToLong(o -> (Long) o[1]).sum(), hoursOut = outs.stream().mapToLong(o -> (Long) o[2]).sum();
            if (coinsIn != coinsOut) throw new Rejected("coins in and out differ");
            if (hoursIn == 0 || hoursOut > hoursIn - (hoursIn + burnFactor - 1) / burnFactor) throw new Rejected("too few coin hours burned");
            Tx tx = new Tx();
            tx.txid = hex(sha256(b.array()));
            tx.time = System.currentTimeMillis() / 1000;
            tx.inputs.addAll(ins);
            for (int i = 0; i < outs.size(); i++) addOutput(tx, i, (String) outs.get(i)[0], (Long) outs.get(i)[1], (Long) outs.get(i)[2]);
            ins.forEach(o -> o.spentBy = tx.txid);
            txs.put(tx.txid, tx);
            return tx.txid;
        } catch (RuntimeException e) {
            throw new Rejected("malformed transaction");
        }
    }

    private static int count(ByteBuffer b) {
        int n = b.get() & 0xff;
        return n < 253 ? n : b.getShort() & 0xffff;
    }
}
