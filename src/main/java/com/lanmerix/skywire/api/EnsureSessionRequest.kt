package com.lanmerix.skywire.api

import com.lanmerix.skywire.core.SecretStore
import java.io.IOException
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun VisorApi.ensureSessionRequest() {
    // Only one caller at a time probes the session, creates the account and logs in.
    sessionMutex.withLock {
        // Nothing to do while the current session is still valid.
        if (get("/api/user").use { it.isSuccessful }) return

        // The same stored password is sent to create-account and to login.
        val pw = secrets.secret(SecretStore.KEY_API_PASSWORD)
        // A failed probe counts as no account, so creation is attempted.
        val accountExists = get("/api/user-exists").use { r ->
            if (!r.isSuccessful) return@use false
            json.decodeFromString(UserExists.Companion.serializer(), r.body.string()).exists
        }
        // Create the account when none is reported; a 500 from create-account is not
        // treated as a failure.
        if (!accountExists) {
            val createBody = json.encodeToString(Credentials.serializer(), Credentials(pw))
                .toRequestBody("application/json".toMediaType())
            val createRequest = Request.Builder()
                .url("http://127.0.0.1:8000/api/create-account")
                .post(createBody)
                .build()
            // This blocking call runs while sessionMutex is held, so other callers wait for it.
            client.newCall(createRequest).execute().use { r ->
                if (!r.isSuccessful && r.code != 500) {
                    throw AuthFailedException("create-account failed: ${r.errorBody()}")
                }
            }
        }
        // Login always follows, whether the account already existed or was just created.
        val loginBody = json.encodeToString(Credentials.serializer(), Credentials(pw))
            .toRequestBody("application/json".toMediaType())
        val loginRequest = Request.Builder()
            .url("http://127.0.0.1:8000/api/login")
            .post(loginBody)
            .build()
        client.newCall(loginRequest).execute().use { resp ->
            if (resp.isSuccessful) return
            when (resp.code) {
                // 403 is accepted without error.
                403 -> return
                // Only 401 raises AuthFailedException; any other failing status becomes an
                // IOException with the code.
                401 -> throw AuthFailedException("stored password rejected: ${resp.errorBody()}")
                else -> throw IOException("login failed (${resp.code}): ${resp.errorBody()}")
            }
        }
    }
}
