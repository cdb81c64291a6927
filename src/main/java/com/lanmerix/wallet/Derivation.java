package com.lanmerix.wallet;

// How keys are derived from the mnemonic: the standard scheme or BIP44 paths
public enum Derivation { STANDARD, BIP44 }
