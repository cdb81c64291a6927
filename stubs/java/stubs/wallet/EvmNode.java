/*
 * State here is a list of transfers, not an executing EVM, so no contract code runs; only ERC-20
 * balanceOf and transfer are imitated.
 */
package stubs.wallet;

// Stands in for an EVM node's JSON-RPC (H7: ETH and ERC-20), as the wallet's EvmWalletCore calls
// it at POST /: eth_chainId, eth_blockNumber, web3_clientVersion, net_peerCount, eth_syncing,
// eth_getBalance, eth_getTransactionCount, eth_gasPrice, eth_estimateGas, eth_call (ERC-20
// balanceOf), eth_sendRawTransaction (legacy EIP-155); and for the Etherscan-style indexer at
// GET /api?module=account&action=txlist|tokentx. Balances, nonces and history are computed from
// the transactions it keeps. A raw transaction is decoded, its sender recovered from the
// signature, and checked (chain id, nonce, gas, funds, token funds) before it waits for mine().
// ERC-20 contracts are known by address (token(...)); transfer(address,uint256) moves tokens.

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9IntegerConverter;
import org.bouncycastle.crypto.digests.KeccakDigest;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECPoint;
import org.json.JSONArray;
import org.json.JSONObject;

public class EvmNode extends NodeStandIn {
    private static final X9ECParameters CURVE = CustomNamedCurves.getByName("secp256k1");
    private static final String ZERO = "0x0000000000000000000000000000000000000000";

    private static final class Tx {
        String hash, from, to, token;  // token: the contract of a token transfer, else null
        BigInteger value, gasPrice;
        long gasUsed, block, time;
    }

    private final long chainId;
    private final BigInteger gasPrice;
    private final List<Tx> txs = new ArrayList<>();
    private final List<String> tokens = new ArrayList<>();
    private long block = 1;
    public int peers;

    public EvmNode(long chainId, BigInteger gasPrice) throws Exception {
        this.chainId = chainId;
        this.gasPrice = gasPrice;
    }

    public synchronized void token(String contract) { tokens.add(contract.toLowerCase()); }

    /** Mints wei (token null) or tokens to address in a mined transaction. */
    public synchronized void fund(String token, String address, BigInteger amount) {
        Tx tx = new Tx();
        tx.hash = "0x" + hex(keccak(("fund" + txs.size() + address).getBytes()));
        tx.from = ZERO;
        tx.to = address.toLowerCase();
        tx.token = token == null ? null : token.toLowerCase();
        tx.value = amount;
        tx.gasPrice = BigInteger.ZERO;
        tx.time = System.currentTimeMillis() / 1000;
        txs.add(tx);
        mine();
    }

    public synchronized void mine() {
        block++;
        for (Tx tx : txs) if (tx.block == 0) tx.block = block;
    }

    // ETH (token null) or token balance, counting pending transactions or not
    private BigInteger balance(String token, String a, boolean pending) {
        BigInteger sum = BigInteger.ZERO;
        for (Tx tx : txs) {
            if (tx.block == 0 && !pending) continue;
            if (token == null && tx.from.equals(a)) sum = sum.subtract(tx.gasPrice.multiply(BigInteger.valueOf(tx.gasUsed)));
            if (token == null ? tx.token != null : !token.equals(tx.token)) continue;
            if (tx.to.equals(a)) sum = sum.add(tx.value);
            if (tx.from.equals(a)) sum = sum.subtract(tx.value);
        }
        return sum;
    }

    private long nonce(String a, boolean pending) {
        return txs.stream().filter(t -> t.from.equals(a) && (pending || t.block > 0)).count();
    }

    private static String q(BigInteger n) { return "0x" + n.toString(16); }

    private static BigInteger num(String hex) { return hex == null || hex.equals("0x") ? BigInteger.ZERO : new BigInteger(hex.substring(2).isEmpty() ? "0" : hex.substring(2), 16); }

    // 21000 plus 16 per non-zero and 4 per zero calldata byte, plus a token transfer's storage work
    private static long gas(byte[] data) {
        long g = 21_000;
        for (byte b : data) g += b == 0 ? 4 : 16;
        return data.length > 0 ? g + 29_000 : g;
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> query, String body) throws Exception {
        if (method.equals("GET") && path.equals("/api")) return indexer(query);
        if (!method.equals("POST")) return null;
        JSONObject req = new JSONObject(body);
        JSONArray p = req.optJSONArray("params");
        JSONObject reply = new JSONObject().put("jsonrpc", "2.0").put("id", req.opt("id"));
        try {
            return reply.put("result", call(req.getString("method"), p == null ? new JSONArray() : p));
        } catch (Rejected e) {
            return reply.put("error", new JSONObject().put("code", -32000).put("message", e.getMessage()));
        }
    }

    private Object call(String method, JSONArray p) throws Exception {
        switch (method) {
            case "eth_chainId": return q(BigInteger.valueOf(chainId));
            case "eth_blockNumber": return q(BigInteger.valueOf(block));
            case "web3_clientVersion": return "EvmNode/stand-in";
            case "net_peerCount": return q(BigInteger.valueOf(peers));
            case "eth_syncing": return false;
            case "eth_gasPrice": return q(gasPrice);
            // Any block tag other than pending, a block number included, gives the latest
            // confirmed balance here, whereas a real node answers for the block named.
            case "eth_getBalance": return q(balance(null, p.getString(0).toLowerCase(), p.getString(1).equals("pending")));
            case "eth_getTransactionCount": return q(BigInteger.valueOf(nonce(p.getString(0).toLowerCase(), p.getString(1).equals("pending"))));
            case "eth_estimateGas": return q(BigInteger.valueOf(gas(unhex(p.getJSONObject(0).optString("data", "0x")))));
            case "eth_call": {
                JSONObject c = p.getJSONObject(0);
                String data = c.getString("data");
                if (!tokens.contains(c.getString("to").toLowerCase()) || !data.startsWith("0x70a08231")) throw new Rejected("execution reverted");
                String owner = "0x" + data.substring(data.length() - 40);
                return "0x" + String.format("%64s", balance(c.getString("to").toLowerCase(), owner, p.getString(1).equals("pending")).toString(16)).replace(' ', '0');
            }
            case "eth_sendRawTransaction": return send(unhex(p.getString(0)));
            default: throw new Rejected("method not found: " + method);
        }
    }

    private String send(byte[] raw) throws Exception {
        List<byte[]> f;
        try {
            f = rlpList(raw);
        } catch (RuntimeException e) {
            throw new Rejected("rlp: malformed transaction");
        }
        if (f.size() != 9) throw new Rejected("only legacy transactions are taken");
        BigInteger v = new BigInteger(1, f.get(6));
        if (!v.subtract(BigInteger.valueOf(35)).shiftRight(1).equals(BigInteger.valueOf(chainId))) throw new Rejected("invalid chain id");
        int recId = v.subtract(BigInteger.valueOf(35)).testBit(0) ? 1 : 0;
        byte[] unsigned = rlp(Arrays.asList(f.get(0), f.get(1), f.get(2), f.get(3), f.get(4), f.get(5),
                unsigned(BigInteger.valueOf(chainId)), new byte[0], new byte[0]));
        // s is not checked to lie in the lower half of the curve order, whereas nodes since
        // Homestead refuse such signatures.
        String from = recoverAddress(keccak(unsigned), new BigInteger(1, f.get(7)), new BigInteger(1, f.get(8)), recId);
        Tx tx = new Tx();
        tx.hash = "0x" + hex(keccak(raw));
        tx.from = from;
        tx.gasPrice = new BigInteger(1, f.get(1));
        byte[] data = f.get(5);
        // The gas charged is this estimate, not gas measured by running the transaction.
        tx.gasUsed = gas(data);
        String to = "0x" + hex(f.get(3));
        // A nonce above the pending count is refused too, with this message, whereas a real node
        // keeps such a transaction queued until the gap is filled.
        if (new BigInteger(1, f.get(0)).longValue() != nonce(from, true)) throw new Rejected("nonce too low");
        if (new BigInteger(1, f.get(2)).longValue() < tx.gasUsed) throw new Rejected("intrinsic gas too low");
        if (data.length == 68 && hex(data).startsWith("a9059cbb") && tokens.contains(to)) {
            tx.token = to;
            tx.to = "0x" + hex(Arrays.copyOfRange(data, 16, 36));
            tx.value = new BigInteger(1, Arrays.copyOfRange(data, 36, 68));
            // A token transfer lacking tokens is refused at submission here; a real node takes it,
            // and it reverts when mined while still paying gas.
            if (balance(to, from, true).compareTo(tx.value) < 0) throw new Rejected("execution reverted: transfer amount exceeds balance");
        } else {
            tx.to = to;
            tx.value = new BigInteger(1, f.get(4));
        }
        BigInteger cost = tx.gasPrice.multiply(new BigInteger(1, f.get(2))).add(tx.token == null ? tx.value : BigInteger.ZERO);
        if (balance(null, from, true).compareTo(cost) < 0) throw new Rejected("insufficient funds for gas * price + value");
        tx.time = System.currentTimeMillis() / 1000;
        txs.add(tx);
        return tx.hash;
    }

    private JSONObject indexer(Map<String, String> q) throws Exception {
        String a = q.getOrDefault("address", "").toLowerCase();
        String token = "tokentx".equals(q.get("action")) ? q.getOrDefault("contractaddress", "").toLowerCase() : null;
        JSONArray list = new JSONArray();
        // Results come newest first and sort, page and offset are ignored, whereas Etherscan's
        // default order is oldest first.
        for (int i = txs.size() - 1; i >= 0; i--) {
            Tx tx = txs.get(i);
            if (!(tx.from.equals(a) || tx.to.equals(a)) || (token != null && !token.equals(tx.token))) continue;
            boolean tokenTx = tx.token != null;
            if (token == null && tokenTx && !tx.from.equals(a)) continue;
            list.put(new JSONObject().put("hash", tx.hash).put("from", tx.from)
                    .put("to", token == null && tokenTx ? tx.token : tx.to)
                    .put("value", (token == null && tokenTx ? BigInteger.ZERO : tx.value).toString())
                    .put("timeStamp", String.valueOf(tx.time))
                    .put("confirmations", String.valueOf(tx.block == 0 ? 0 : block - tx.block + 1))
                    .put("gasUsed", String.valueOf(tx.gasUsed)).put("gasPrice", tx.gasPrice.toString()));
        }
        // An empty result keeps the message OK, whereas Etherscan answers No transactions found
        // with status 0.
        return new JSONObject().put("status", list.length() > 0 ? "1" : "0").put("message", "OK").put("result", list);
    }

    private static byte[] keccak(byte[] data) {
        KeccakDigest d = new KeccakDigest(256);
        d.update(data, 0, data.length);
        byte[] out = new byte[32];
        d.doFinal(out, 0);
        return out;
    }

    // the address whose key made (r, s) over hash
    private static String recoverAddress(byte[] hash, BigInteger r, BigInteger s, int recId) throws Rejected {
        try {
            BigInteger n = CURVE.getN();
            X9IntegerConverter conv = new X9IntegerConverter();
            byte[] x = conv.integerToBytes(r, 1 + conv.getByteLength(CURVE.getCurve()));
            x[0] = (byte) (recId == 1 ? 3 : 2);
            ECPoint big = CURVE.getCurve().decodePoint(x);
            BigInteger rInv = r.modInverse(n);
            ECPoint q = ECAlgorithms.sumOfTwoMultiplies(CURVE.getG(), n.subtract(new BigInteger(1, hash)).multiply(rInv).mod(n),
                    big, s.multiply(rInv).mod(n)).normalize();
            byte[] pub = q.getEncoded(false);
            return "0x" + hex(Arrays.copyOfRange(keccak(Arrays.copyOfRange(pub, 1, 65)), 12, 32));
        } catch (RuntimeException e) {
            throw new Rejected("invalid signature");
        }
    }

    private static byte[] rlp(List<byte[]> items) {
        List<byte[]> parts = new ArrayList<>();
        int len = 0;
        for (byte[] item : items) {
            byte[] b = item;
            byte[] enc = b.length == 1 && (b[0] & 0xff) < 0x80 ? b : concat(prefix(b.length, 0x80), b);
            parts.add(enc);
            len += enc.length;
        }
        byte[] body = new byte[0];
        for (byte[] p : parts) body = concat(body, p);
        return concat(prefix(len, 0xc0), body);
    }

    // minimal big-endian bytes, without the sign byte
    private static byte[] unsigned(BigInteger n) {
        byte[] b = n.toByteArray();
        return b[0] == 0 ? Arrays.copyOfRange(b, 1, b.length) : b;
    }

    private static byte[] prefix(int len, int offset) {
        if (len < 56) return new byte[]{(byte) (offset + len)};
        byte[] l = BigInteger.valueOf(len).toByteArray();
        if (l[0] == 0) l = Arrays.copyOfRange(l, 1, l.length);
        return concat(new byte[]{(byte) (offset + 55 + l.length)}, l);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    // the byte strings of a flat RLP list
    private static List<byte[]> rlpList(byte[] raw) {
        int[] h = header(raw, 0);
        if (!(h[2] == 1) || h[0] + h[1] != raw.length) throw new IllegalArgumentException("not a list");
        List<byte[]> out = new ArrayList<>();
        int pos = h[0];
        while (pos < raw.length) {
            int[] e = header(raw, pos);
            out.add(Arrays.copyOfRange(raw, pos + e[0], pos + e[0] + e[1]));
            pos += e[0] + e[1];
        }
        return out;
    }

    // {header length, payload length, is list}
    private static int[] header(byte[] b, int pos) {
        int p = b[pos] & 0xff;
        if (p < 0x80) return new int[]{0, 1, 0};
        if (p <= 0xb7) return new int[]{1, p - 0x80, 0};
        if (p < 0xc0) return new int[]{1 + p - 0xb7, new BigInteger(1, Arrays.copyOfRange(b, pos + 1, pos + 1 + p - 0xb7)).intValue(), 0};
        if (p <= 0xf7) return new int[]{1, p - 0xc0, 1};
        return new int[]{1 + p - 0xf7, new BigInteger(1, Arrays.copyOfRange(b, pos + 1, pos + 1 + p - 0xf7)).intValue(), 1};
    }
}
