/*
 * Defines twenty-nine top-level ComposableLambdaImpl fields for the send screens. Each is created
 * once during the file class's static initialization and exposed by @JvmField as a plain static
 * field. Each field wraps one function object, picked by index from WalletNodeLambda,
 * WalletUiLambda or FilesUtilsLambda, together with false and an integer. Field numbers do not
 * follow the wrapped indexes: walletSendLambda11 wraps WalletUiLambda(2), and walletSendLambda20
 * wraps FilesUtilsLambda(4). The constructor call, not the field name, decides which content a
 * field carries.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.ComposableLambdaImpl

import kotlin.io.FilesUtilsLambda

// Cached composable lambdas of the send screens.

@JvmField
val walletSendLambda1: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(25), false, -2003931021)

@JvmField
val walletSendLambda2: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(5), false, -1576445286)

@JvmField
val walletSendLambda3: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(9), false, -1762995247)

@JvmField
val walletSendLambda4: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(10), false, 195730618)

@JvmField
val walletSendLambda5: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(11), false, 2044729577)

/**
 * walletSendLambda6 to 8 wrap WalletUiLambda cases 4 to 6, giving the bold wallet_max,
 * wallet_send_add_destination and wallet_send_bulk labels.
 */
@JvmField
val walletSendLambda6: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletUiLambda(4), false, 589336061)

@JvmField
val walletSendLambda7: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletUiLambda(5), false, 1099340615)

@JvmField
val walletSendLambda8: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletUiLambda(6), false, 134331006)

@JvmField
val walletSendLambda9: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(12), false, -665222634)

@JvmField
val walletSendLambda10: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletUiLambda(7), false, 1601609748)

/**
 * WalletUiLambda(2) yields a bold wallet_offline_sign_title label, even though the neighbouring
 * fields wrap cases 7 and 8.
 */
@JvmField
val walletSendLambda11: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletUiLambda(2), false, -501546532)

@JvmField
val walletSendLambda12: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletUiLambda(8), false, -1678070459)

@JvmField
val walletSendLambda13: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(13), false, 1171608902)

@JvmField
val walletSendLambda14: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletUiLambda(9), false, -500208547)

@JvmField
val walletSendLambda15: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletUiLambda(10), false, 1396770911)

@JvmField
val walletSendLambda16: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(14), false, 1360808165)

@JvmField
val walletSendLambda17: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletUiLambda(11), false, -1208585071)

/**
 * WalletUiLambda(12) has no case of its own and takes the else branch, so this field shows a bold
 * wallet_done.
 */
@JvmField
val walletSendLambda18: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletUiLambda(12), false, -1323598925)

@JvmField
val walletSendLambda19: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(15), false, 333348708)

@JvmField
val walletSendLambda20: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(4), false, 1377197008)

@JvmField
val walletSendLambda21: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(6), false, 1537271412)

/**
 * WalletNodeLambda cases 26 and 27 give a bold wallet_send_bulk_apply label and a plain cancel.
 */
@JvmField
val walletSendLambda22: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(26), false, -692201582)

@JvmField
val walletSendLambda23: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(27), false, 1552356816)

@JvmField
val walletSendLambda24: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(7), false, -1762142997)

@JvmField
val walletSendLambda25: ComposableLambdaImpl =
    ComposableLambdaImpl(FilesUtilsLambda(8), false, -532155525)

@JvmField
val walletSendLambda26: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(28), false, -625461401)

/**
 * WalletNodeLambda(29) lies past the last numbered case, 28, so it renders the else branch: a bold
 * wallet_offline_unsigned_button label.
 */
@JvmField
val walletSendLambda27: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletNodeLambda(29), false, -162207611)

/**
 * WalletUiLambda cases 1 and 3 give the bold wallet_result_done and wallet_result_history labels.
 */
@JvmField
val walletSendLambda28: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletUiLambda(1), false, 925835031)

@JvmField
val walletSendLambda29: ComposableLambdaImpl =
    ComposableLambdaImpl(WalletUiLambda(3), false, -2125422556)
