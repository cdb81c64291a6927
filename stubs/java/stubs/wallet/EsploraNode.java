/*
 * Block hashes here are double SHA-256 of the previous hash and the txids as text, not of an
 * 80-byte header as in Bitcoin, so they carry no work or Merkle root.
 */
package stubs.wallet;

// Stands in for an Esplora REST server of Bitcoin mainnet (H7: BTC), as the wallet's
// BtcEsploraClient calls it: GET /blocks/tip/height, /block-height/{h}, /fee-estimates,
// /address/{a}, /address/{a}/utxo, /address/{a}/txs; POST /tx (raw hex). It keeps the
// transactions it was given and computes address statistics, unspent outputs and history from
// them. A posted transaction (SegWit or legacy) is checked: its inputs exist and are unspent,
// each is spent by the public key whose hash the spent output pays (signature maths are not
// checked), and it pays no more than it spends. It waits in the mempool until mine(). Fee
// estimates are the fixed rates given to the constructor.

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public class EsploraNode extends NodeStandIn {
    /** The mainnet genesis block, the chain this node stands for. */
    public static final String GENESIS = "000000000019d6689c085ae165831e934ff763ae46a2a6c172b3f1b60a8ce26f";

    private static final class Out {
        String address;
        long value;
        String spentBy;
    }

    private static final class In {
        String txid;
        int vout;
    }

    private static final class Tx {
        String txid;
        long height, time, fee;
        List<In> vin = new ArrayList<>();
        List<Out> vout = new ArrayList<>();
    }

    private final Map<String, Tx> txs = new LinkedHashMap<>();
    private final List<String> blocks = new ArrayList<>(List.of(GENESIS));
    private final JSONObject feeEstimates;

    /** Fee rates (sat/vB) for confirmation within 1, 3 and 6 blocks. */
    public EsploraNode(double fast, double normal, double slow) throws Exception {
        // Only the 1, 3 and 6 block targets are given, whereas Esplora's /fee-estimates lists many
        // more targets, up to 1008 blocks.
        feeEstimates = new JSONObject().put("1", fast).put("3", normal).put("6", slow);
    }

    private long height() { return blocks.size() - 1; }

    /** A coinbase-like transaction paying value to address, mined at once; returns its txid. */
    public synchronized String fund(String address, long value) {
        Tx tx = new Tx();
        tx.txid = hex(sha256(sha256(("fund" + txs.size() + address).getBytes())));
        Out o = new Out();
        o.address = address;
        o.value = value;
        tx.vout.add(o);
        tx.time = System.currentTimeMillis() / 1000;
        txs.put(tx.txid, tx);
        mine();
        return tx.txid;
    }

    /** One block holding the mempool. */
    public synchronized void mine() {
        StringBuilder ids = new StringBuilder(blocks.get(blocks.size() - 1));
        for (Tx tx : txs.values()) if (tx.height == 0) { tx.height = height() + 1; ids.append(tx.txid); }
        blocks.add(hex(sha256(sha256(ids.toString().getBytes()))));
    }

    private Out prevout(In in) { return txs.get(in.txid).vout.get(in.vout); }

    private boolean touches(Tx tx, String a) {
        for (In in : tx.vin) if (prevout(in).address.equals(a)) return true;
        for (Out o : tx.vout) if (a.equals(o.address)) return true;
        return false;
    }

    private JSONObject status(Tx tx) throws Exception {
        JSONObject s = new JSONObject().put("confirmed", tx.height > 0);
        // block_time here is when the transaction reached this node, not its block's timestamp as
        // in Esplora, so two transactions in one block can show different times.
        if (tx.height > 0) s.put("block_height", tx.height).put("block_time", tx.time);
        return s;
    }

    private JSONObject stats(String a, boolean confirmed) throws Exception {
        long funded = 0, spent = 0, count = 0;
        for (Tx tx : txs.values()) {
            if ((tx.height > 0) != confirmed || !touches(tx, a)) continue;
            count++;
            for (Out o : tx.vout) if (a.equals(o.address)) funded += o.value;
            for (In in : tx.vin) if (prevout(in).address.equals(a)) spent += prevout(in).value;
        }
        return new JSONObject().put("funded_txo_sum", funded).put("spent_txo_sum", spent).put("tx_count", count);
    }

    private JSONObject vout(Out o) throws Exception {
        // Only address and value are given, whereas Esplora also returns the output script and its
        // type, and omits scriptpubkey_address, rather than giving an empty one, for a script with
        // no address.
        return new JSONObject().put("scriptpubkey_address", o.address).put("value", o.value);
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> q, String body) throws Exception {
        String[] p = path.split("/");
        if (method.equals("POST") && path.equals("/tx")) return accept(body.trim());
        if (!method.equals("GET")) return null;
        if (path.equals("/blocks/tip/height")) return String.valueOf(height());
        if (path.equals("/fee-estimates")) return feeEstimates;
        if (p.length == 3 && p[1].equals("block-height")) {
            int h = Integer.parseInt(p[2]);
            return h <= height() ? blocks.get(h) : null;
        }
        if (p.length < 3 || !p[1].equals("address")) return null;
        String a = p[2];
        if (p.length == 3) return new JSONObject().put("address", a).put("chain_stats", stats(a, true)).put("mempool_stats", stats(a, false));
        JSONArray list = new JSONArray();
        if (p[3].equals("utxo")) {
            for (Tx tx : txs.values())
                for (int i = 0; i < tx.vout.size(); i++) {
                    Out o = tx.vout.get(i);
                    if (a.equals(o.address) && o.spentBy == null)
                        list.put(new JSONObject().put("txid", tx.txid).put("vout", i).put("value", o.value).put("status", status(tx)));
                }
            return list;
        }
        if (p[3].equals("txs")) {
            List<Tx> mine = new ArrayList<>();
            // Every matching transaction comes back in one list, whereas Esplora pages this call
            // to at most 50 mempool and the first 25 confirmed transactions.
            for (Tx tx : txs.values()) if (touches(tx, a)) mine.add(0, tx);
            mine.sort((x, y) -> Boolean.compare(x.height > 0, y.height > 0));
            for (Tx tx : mine) {
                JSONArray vin = new JSONArray(), vout = new JSONArray();
                for (In in : tx.vin) vin.put(new JSONObject().put("txid", in.txid).put("vout", in.vout).put("prevout", vout(prevout(in))));
                for (Out o : tx.vout) vout.put(vout(o));
                list.put(new JSONObject().put("txid", tx.txid).put("vin", vin).put("vout", vout).put("fee", tx.fee).put("status", status(tx)));
            }
            return list;
        }
        return null;
    }

    private String accept(String rawHex) throws Exception {
        Tx tx = new Tx();
        List<byte[]> scriptSigs = new ArrayList<>();
        List<List<byte[]>> witnesses = new ArrayList<>();
        try {
            ByteBuffer b = ByteBuffer.wrap(unhex(rawHex)).order(ByteOrder.LITTLE_ENDIAN);
            b.getInt();
            boolean segwit = b.get(b.position()) == 0;
            if (segwit) b.position(b.position() + 2);
            int start = segwit ? 6 : 4;
            for (long i = varint(b); i > 0; i--) {
                In in = new In();
                byte[] id = new byte[32];
                b.get(id);
                in.txid = hex(reversed(id));
                in.vout = b.getInt();
                scriptSigs.add(bytes(b, (int) varint(b)));
                b.getInt();
                tx.vin.add(in);
            }
            for (long i = varint(b); i > 0; i--) {
                Out o = new Out();
                o.value = b.getLong();
                o.address = address(bytes(b, (int) varint(b)));
                tx.vout.add(o);
            }
            int end = b.position();
            if (segwit) for (int i = 0; i < tx.vin.size(); i++) {
                List<byte[]> items = new ArrayList<>();
                for (long n = varint(b); n > 0; n--) items.add(bytes(b, (int) varint(b)));
                witnesses.add(items);
            }
            b.getInt();
            if (b.hasRemaining()) throw new Rejected("trailing bytes");
            byte[] raw = b.array();
            byte[] stripped = new byte[4 + (end - start) + 4];
            System.arraycopy(raw, 0, stripped, 0, 4);
            System.arraycopy(raw, start, stripped, 4, end - start);
            System.arraycopy(raw, raw.length - 4, stripped, stripped.length - 4, 4);
            tx.txid = hex(reversed(sha256(sha256(stripped))));
        } catch (RuntimeException e) {
            throw new Rejected("malformed transaction");
        }
        long in = 0, out = 0;
        for (int i = 0; i < tx.vin.size(); i++) {
            In input = tx.vin.get(i);
            Tx prev = txs.get(input.txid);
            if (prev == null || input.vout >= prev.vout.size() || prevout(input).spentBy != null)
                throw new Rejected("bad-txns-inputs-missingorspent");
            // the last push of the witness (SegWit) or of the script (legacy) is the spending public key
            byte[] pub = witnesses.isEmpty() ? Arrays.copyOfRange(scriptSigs.get(i), scriptSigs.get(i).length - 33, scriptSigs.get(i).length)
                    : witnesses.get(i).get(witnesses.get(i).size() - 1);
            String owner = prevout(input).address;
            // Only outputs paying P2PKH or P2WPKH addresses can be spent here, as the owner is
            // matched against just those two forms; a real node also spends P2SH, P2WSH and
            // Taproot outputs.
            if (!owner.equals(witnesses.isEmpty() ? base58Check(0, hash160(pub)) : bech32(0, hash160(pub))))
                throw new Rejected("non-mandatory-script-verify-flag (input " + i + ")");
            in += prevout(input).value;
        }
        for (Out o : tx.vout) out += o.value;
        // A zero fee passes here, whereas Bitcoin Core's default policy refuses transactions below
        // its minimum relay fee.
        if (out > in) throw new Rejected("bad-txns-in-belowout");
        tx.fee = in - out;
        tx.time = System.currentTimeMillis() / 1000;
        for (In input : tx.vin) prevout(input).spentBy = tx.txid;
        txs.put(tx.txid, tx);
        return tx.txid;
    }

    private static long varint(ByteBuffer b) {
        int n = b.get() & 0xff;
        if (n < 253) return n;
        if (n == 253) return b.getShort() & 0xffff;
        return n == 254 ? b.getInt() & 0xffffffffL : b.getLong();
    }

    private static byte[] bytes(ByteBuffer b, int n) {
        byte[] out = new byte[n];
        b.get(out);
        return out;
    }

    // the address an output script pays
    private static String address(byte[] s) {
        if (s.length == 22 && s[0] == 0 && s[1] == 20) return bech32(0, Arrays.copyOfRange(s, 2, 22));
        if (s.length == 34 && s[0] == 0 && s[1] == 32) return bech32(0, Arrays.copyOfRange(s, 2, 34));
        if (s.length == 34 && s[0] == 0x51 && s[1] == 32) return bech32(1, Arrays.copyOfRange(s, 2, 34));
        if (s.length == 25 && (s[0] & 0xff) == 0x76 && (s[1] & 0xff) == 0xa9) return base58Check(0, Arrays.copyOfRange(s, 3, 23));
        if (s.length == 23 && (s[0] & 0xff) == 0xa9) return base58Check(5, Arrays.copyOfRange(s, 2, 22));
        return "";
    }

    // BIP173 (version 0) / BIP350 (version 1+) address under "bc"
    private static String bech32(int version, byte[] program) {
        String charset = "qpzry9x8gf2tvdw0s3jn54khce6mua7l";
        List<Integer> data = new ArrayList<>(List.of(version));
        int acc = 0, bits = 0;
        for (byte x : program) {
            acc = (acc << 8) | (x & 0xff);
            bits += 8;
            while (bits >= 5) { bits -= 5; data.add((acc >>> bits) & 31); }
        }
        if (bits > 0) data.add((acc << (5 - bits)) & 31);
        List<Integer> values = new ArrayList<>(List.of(3, 3, 0, 2, 3));
        values.addAll(data);
        for (int i = 0; i < 6; i++) values.add(0);
        int chk = 1;
        int[] gen = {0x3b6a57b2, 0x26508e6d, 0x1ea119fa, 0x3d4233dd, 0x2a1462b3};
        for (int v : values) {
            int top = chk >>> 25;
            chk = ((chk & 0x1ffffff) << 5) ^ v;
            for (int i = 0; i < 5; i++) if (((top >>> i) & 1) == 1) chk ^= gen[i];
        }
        chk ^= version == 0 ? 1 : 0x2bc830a3;
        StringBuilder sb = new StringBuilder("bc1");
        for (int v : data) sb.append(charset.charAt(v));
        for (int i = 0; i < 6; i++) sb.append(charset.charAt((chk >>> (5 * (5 - i))) & 31));
        return sb.toString();
    }
}
