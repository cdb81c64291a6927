package com.lanmerix.wallet;

// The mnemonic, passphrase and derivation scheme a wallet's keys come from
public final class KeySource {

    public final String mnemonic;
    public final String passphrase;
    public final Derivation derivation;

    /**
     * All three are required; a null throws NullPointerException here.
     */
    public KeySource(String mnemonic, String passphrase, Derivation derivation) {
        mnemonic.getClass();
        passphrase.getClass();
        derivation.getClass();
        this.mnemonic = mnemonic;
        this.passphrase = passphrase;
        this.derivation = derivation;
    }

}
