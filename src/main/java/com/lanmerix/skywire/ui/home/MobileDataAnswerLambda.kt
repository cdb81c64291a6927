/*
 * Records the user's mobile data answer in the view model and shows a long toast; kind 0 means
 * allowed, and any other kind means denied.
 */
package com.lanmerix.skywire.ui.home

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.R
import kotlinx.coroutines.launch

class MobileDataAnswerLambda(
    private val model: HomeViewModel,
    private val context: Context,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The answer is saved in a coroutine, so the toast appears at once without waiting
                // for the save to finish.
                model.viewModelScope.launch { model.answerMobileData(true) }
                Toast.makeText(context, R.string.home_mobile_data_allowed, Toast.LENGTH_LONG).show()
            }
            else -> {
                model.viewModelScope.launch { model.answerMobileData(false) }
                Toast.makeText(context, R.string.home_mobile_data_denied, Toast.LENGTH_LONG).show()
            }
        }
    }
}
