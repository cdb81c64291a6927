/*
 * A mutable holder for the current Attachment and a flag that records whether a baseline has been
 * taken.
 */
package com.lanmerix.skywire.core;

public final class NetworkMoves {
    public Attachment current;

    public boolean baselineTaken;
}
