package com.lanmerix.skywire.wallet

import com.lanmerix.skywire.R
import com.lanmerix.wallet.NodeInfo
import com.lanmerix.wallet.NodeProblem

/**
 * Probes [url] for [coin] without persisting anything, against a throwaway
 * core whose only node is the normalized [url].
 *
 * @return the node info when the node is usable
 * @throws IllegalStateException with a localized message when the node is
 * too old or serves the wrong chain
 */
internal suspend fun WalletRepository.checkNode(coin: CoinSpec, url: String): NodeInfo {
    // The trailing slash is dropped after normalizing, so "host/" and "host" probe the same node.
    val cleaned = WalletMesh.normalize(url).removeSuffix("/")
    // Clearing nodeUrls keeps the probe from falling back to the coin's other saved nodes.
    val info = coreFor(coin.copy(nodeUrl = cleaned, nodeUrls = emptyList())).nodeInfo()
    return when (info.problem) {
        null -> info
        NodeProblem.TOO_OLD ->
            error(context.getString(R.string.wallet_node_too_old))
        NodeProblem.WRONG_CHAIN ->
            error(context.getString(R.string.wallet_node_wrong_chain))
    }
}
