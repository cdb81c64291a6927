/*
 * Dispatches on classId and reads both the argument and map by that branch's types, so callers
 * must pass a matching argument or the casts throw.
 */
package com.lanmerix.skywire.chat

import android.hardware.camera2.CaptureResult
import androidx.camera.camera2.pipe.FrameMetadata
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

// classId 0 writes string pairs into a JSON object; any other id checks frame metadata against allowed values
class SkychatClientLambda(
  val classId : Int,
  val map: Map<Any?, Any?>
  ): (Any?) -> Any? {

  override fun invoke(o: Any?): Any? {

    when(classId) {
      0 -> {
        val onWriteManagedChannel = o as JsonObjectBuilder

        val keyValueMap = map
        val json = SkychatClient.json
        keyValueMap.forEach {
          // A non-String key or value throws ClassCastException midway, after earlier pairs are
          // already written.
          onWriteManagedChannel.put(
            it.key as String,
            it.value as String
          )
        }
        return Unit
      }
      else -> {
        val frameMetadata = o as FrameMetadata
        val captureRequest = map
        for((key, value) in captureRequest){
          val testValue = key as CaptureResult.Key<*>
          // Stops with false at the first key whose frame value is unlisted; an empty map returns
          // true.
          if (!(value as List<*>).contains(frameMetadata[testValue])) {
            return false
          }
        }
        return true
      }
    }

  }
}
