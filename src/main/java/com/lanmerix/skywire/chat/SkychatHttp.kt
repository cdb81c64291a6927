package com.lanmerix.skywire.chat

import android.content.Context
import com.lanmerix.skywire.core.SecretStore
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.ByteString.Companion.toByteString
import okio.source

/**
 * HTTP client for the SkyChat REST API.
 *
 * Basic auth uses the fixed `skywire` account.
 */
class SkychatHttp(context: Context) {

  private val secrets = SecretStore(context.applicationContext)

  // 3s connect turns a hung dial into a fast failure; 30s read covers
  // ordinary responses.
  private val client = OkHttpClient.Builder()
    .connectTimeout(3, TimeUnit.SECONDS)
    .readTimeout(30, TimeUnit.SECONDS)
    .build()

  /** 90s read timeout for slower calls. */
  private val slow =
    client.newBuilder().readTimeout(90, TimeUnit.SECONDS).build()

  /** No read or write timeout, for long-lived streams and uploads. */
  private val stream =
    client.newBuilder().readTimeout(0, TimeUnit.SECONDS).writeTimeout(0, TimeUnit.SECONDS).build()

  /** Base URL of SkyChat's HTTP server; null while SkyChat is not running. */
  @Volatile var baseUrl: String? = null
  @Volatile private var authHeader: String? = null

  internal suspend fun authorization(): String {
    // Cached after first use, so a password changed in the store later is not picked up.
    // Concurrent first callers may each build the header, but they all get the same value.
    authHeader?.let { return it }
    val password = secrets.secret(SecretStore.KEY_SKYCHAT_PASSWORD)
    // ISO-8859-1 encoding means characters outside Latin-1 do not survive.
    val credentials = "skywire:$password".toByteArray(Charsets.ISO_8859_1).toByteString().base64()
    val header = "Basic $credentials"
    authHeader = header
    return header
  }

  private suspend fun request(path: String): Request.Builder =
    Request.Builder()
      .url(url(path))
      .header("Authorization", authorization())

  internal fun url(path: String): String {
    val base = baseUrl ?: error("SkyChat is not running")
    return base.trimEnd('/') + path
  }

  /** Buffered JSON request; throws [SkychatHttpException] on non-2xx. */
  suspend fun get(path: String, followShadow: Boolean = false): String = withContext(Dispatchers.IO) {
    val client = if (followShadow) this@SkychatHttp.slow else this@SkychatHttp.client
    call(client, request(path).method("GET", null).build())
  }

  suspend fun post(path: String, json: String = "{}", followShadow: Boolean = false): String =
    withContext(Dispatchers.IO) {
      val client = if (followShadow) this@SkychatHttp.slow else this@SkychatHttp.client
      call(client, request(path).post(json.toRequestBody(JSON)).build())
    }

  suspend fun postBytes(bytes: ByteArray): String = withContext(Dispatchers.IO) {
    call(slow, request("/import").post(bytes.toRequestBody("application/json".toMediaType())).build())
  }

  suspend fun put(bytes: ByteArray, type: String): String = withContext(Dispatchers.IO) {
    val body = bytes.toRequestBody(type.toMediaType())
    call(slow, request("/voice/my-ringback").put(body).build())
  }

  suspend fun delete(path: String): String = withContext(Dispatchers.IO) {
    call(client, request(path).delete().build())
  }

  /**
   * Streams a file to /send-file as multipart form data, reporting bytes sent.
   */
  suspend fun upload(
    mime: String,
    fileName: String,
    size: Long,
    fields: Map<String, String>,
    file: () -> InputStream,
    progress: (sent: Long, total: Long) -> Unit,
  ): String = withContext(Dispatchers.IO) {
    val body = object : RequestBody() {
      override fun contentType() = mime.toMediaType()
      // Sent as the declared length, so size must equal the number of bytes the stream yields.
      override fun contentLength() = size
      override fun writeTo(sink: BufferedSink) {
        // The factory opens a fresh stream on every writeTo, so a body written more than once
        // starts again from byte zero.
        file().source().use { source ->
          var sent = 0L
          while (true) {
            // Each chunk of up to 64 KiB is flushed before progress is reported, so sent counts
            // bytes passed on to the connection, not bytes sitting in the buffer.
            val read = source.read(sink.buffer, 64 * 1024)
            if (read == -1L) break
            sink.flush()
            sent += read
            progress(sent, size)
          }
        }
      }
    }
    val multipart = MultipartBody.Builder(UUID.randomUUID().toString()).setType(MultipartBody.FORM)
    fields.forEach { (name, value) ->
      multipart.addPart(
        MultipartBody.Part.createFormData(
          name,
          null,
          value.toRequestBody(null),
        ),
      )
    }
    multipart.addPart(MultipartBody.Part.createFormData("file", fileName, body))
    // The read timeout has to cover the whole upload, not just the connect.
    call(
      stream,
      request("/send-file").post(multipart.build()).build(),
    )
  }

  /**
   * Opens a streaming GET. Caller closes the response.
   */
  suspend fun open(path: String): Response = withContext(Dispatchers.IO) {
    val response = stream.newCall(request(path).method("GET", null).build()).execute()
    if (!response.isSuccessful) {
      // If reading the error body fails, the message falls back to "HTTP <code>".
      val body = runCatching { response.body.string().trim() }.getOrNull()
      val code = response.code
      response.close()
      throw SkychatHttpException(body?.takeIf { it.isNotEmpty() } ?: "HTTP $code", code)
    }
    // Left open on success; the stream client has no read timeout, so a stalled server blocks
    // reads until the caller closes it.
    response
  }

  private companion object {
    val JSON = "application/json".toMediaType()

    fun call(client: OkHttpClient, request: Request): String =
      client.newCall(request).execute().use { response ->
        val body = response.body.string()
        if (!response.isSuccessful) {
          // The plain-text error body is the message.
          val message = body.trim().ifEmpty { "HTTP ${response.code}" }
          throw SkychatHttpException(message, response.code)
        }
        body
      }
  }
}
