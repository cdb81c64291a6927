/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.lanmerix.skywire.ui.wallet;

public final class WalletUiKt$rememberScreenLock$lambda$3$0$$inlined$onPauseOrDispose$1 {}
