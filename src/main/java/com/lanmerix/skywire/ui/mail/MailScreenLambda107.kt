package com.lanmerix.skywire.ui.mail

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import com.lanmerix.skywire.api.MailStatus
import java.util.concurrent.TimeUnit

class MailScreenLambda107(
    private val subject: Any?,
    private val limit: Long,
    private val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            // A usage of 150 against a limit of 100 gives 1.5, which is clamped to 1f.
            0 -> return ((subject as MailStatus).usage.toFloat() / limit).coerceIn(0f, 1f)
            // limit holds a packed Size: width bits in the high half, height bits in the low half
            1 -> return (subject as ShaderBrush).createShader(
                Size(
                    Float.fromBits((limit ushr 32).toInt()),
                    Float.fromBits((limit and 0xFFFFFFFFL).toInt()),
                ),
            )
            else -> return (subject as Process).waitFor(limit, TimeUnit.SECONDS)
        }
    }
}
