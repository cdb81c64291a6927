/*
 * Zero-argument factories over a captured string: classId 0 wraps it as a JSON request body, and
 * any other classId builds a NavDeepLink using it as the URI pattern.
 */
package com.lanmerix.skywire.api

import androidx.navigation.NavDeepLink

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class VisorApiLambda2(val value: String, val classId: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                val emptyRequest = RequestBody.EMPTY
                return value.toRequestBody("application/json".toMediaType())
            }
            else -> {
                return NavDeepLink(value)
            }
        }
    }
}
