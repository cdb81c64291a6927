/*
 * Checked exception hierarchy for wallet failures, so callers can catch one specific case or the
 * base type. The abstract base only passes a message on to Exception, and each nested final
 * subclass names one failure. Most subclasses take a caller-supplied detail, while two carry fixed
 * messages.
 */
package com.lanmerix.wallet;

/** Wallet SDK exception — base type. */
public abstract class WalletException extends Exception {
    public WalletException(String message) {
        super(message);
    }

    public static final class InvalidAmount extends WalletException {
        public InvalidAmount(String detail) { super(detail); }
    }

    public static final class InvalidAddress extends WalletException {
        /**
         * Fixed message, so nothing about which address failed is carried.
         */
        public InvalidAddress() { super("invalid destination address"); }
    }

    public static final class InsufficientBalance extends WalletException {
        /**
         * Like InvalidAddress, this takes no argument and always reports the same text.
         */
        public InsufficientBalance() { super("balance is not sufficient"); }
    }

    public static final class InsufficientHours extends WalletException {
        public InsufficientHours(String detail) { super(detail); }
    }

    public static final class InsufficientGas extends WalletException {
        public InsufficientGas(String detail) { super(detail); }
    }

    public static final class NodeRejected extends WalletException {
        public NodeRejected(String detail) { super(detail); }
    }

    public static final class NotInWallet extends WalletException {
        public NotInWallet(String detail) { super(detail); }
    }

    public static final class BadTransaction extends WalletException {
        public BadTransaction(String detail) { super(detail); }
    }

    public static final class NoHoursToBurn extends WalletException {
        public NoHoursToBurn(String detail) { super(detail); }
    }
}
