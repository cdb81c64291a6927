/*
 * Holds what is reported about a node. Every field can be null, so a partial report can be stored.
 * The short constructor fills only name, ticker, height and problem, and leaves the rest null.
 */
package com.lanmerix.wallet;

public final class NodeInfo {

    public final String coinName;
    public final String ticker;
    public final String version;
    public final Long height;
    public final Integer burnFactor;
    public final String pubkey;
    public final String explorerUrl;
    public final NodeProblem problem;
    public final Integer connections;
    public final Boolean synced;

    // bit 0x80 of defaultsMask leaves problem at its default (null)
    public NodeInfo(String coinName, String ticker, Long height, NodeProblem problem, int defaultsMask) {
        // Only bit 0x80 is checked: a mask of 0x80 turns the given problem into null, while a mask
        // of 0 keeps it.
        this(coinName, ticker, null, height, null, null, null, (defaultsMask & 0x80) != 0 ? null : problem, null, null);
    }

    public NodeInfo(String coinName, String ticker, String version, Long height, Integer burnFactor, String pubkey,
            String explorerUrl, NodeProblem problem, Integer connections, Boolean synced) {
        this.coinName = coinName;
        this.ticker = ticker;
        this.version = version;
        this.height = height;
        this.burnFactor = burnFactor;
        this.pubkey = pubkey;
        this.explorerUrl = explorerUrl;
        this.problem = problem;
        this.connections = connections;
        this.synced = synced;
    }

}
