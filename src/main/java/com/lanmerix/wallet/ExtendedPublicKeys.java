package com.lanmerix.wallet;

// Extended public keys of the account and of its receive and change chains
public final class ExtendedPublicKeys {

    public final String account;
    public final String receive;
    public final String change;

    /**
     * There are no null checks; any of the three may be null.
     */
    public ExtendedPublicKeys(String account, String receive, String change) {
        this.account = account;
        this.receive = receive;
        this.change = change;
    }
}
