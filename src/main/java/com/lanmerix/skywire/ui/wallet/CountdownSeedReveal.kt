package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// Countdown: while the seed is revealed, leave the screen when the timer
// runs out.
internal suspend fun countdownSeedReveal(
    seed: MutableState<String?>,
    secondsLeft: MutableState<Int>,
    onBack: () -> Unit,
) {
    // No revealed seed: return without calling onBack.
    if (seed.value == null) return
    // A start of zero or less calls onBack at once.
    while (secondsLeft.value > 0) {
        delay(1000)
        secondsLeft.value -= 1
    }
    onBack()
}
