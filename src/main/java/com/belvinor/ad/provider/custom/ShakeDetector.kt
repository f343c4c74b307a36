package com.belvinor.ad.provider.custom

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import kotlin.math.sqrt

/**
 * Listens to the accelerometer from construction until destroy() and tells the listener of each
 * shake: an acceleration above the threshold (in g), at most once per SHAKE_INTERVAL_MS.
 * sensitive lowers the threshold, so that a lighter shake counts. Without an accelerometer it
 * never reports.
 */
class ShakeDetector(
    context: Context,
    private val listener: Listener,
    sensitive: Boolean
) : SensorEventListener {

    companion object {
        private const val THRESHOLD_G = 2.5f
        private const val SENSITIVE_THRESHOLD_G = 1.8f
        private const val SHAKE_INTERVAL_MS = 1000L
    }

    private val threshold = if (sensitive) SENSITIVE_THRESHOLD_G else THRESHOLD_G
    private var sensorManager: SensorManager? =
        context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    private var lastShakeTime = 0L

    init {
        val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (accelerometer != null) {
            sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor?.type != Sensor.TYPE_ACCELEROMETER || event.values.size < 3) return
        val gX = event.values[0] / SensorManager.GRAVITY_EARTH
        val gY = event.values[1] / SensorManager.GRAVITY_EARTH
        val gZ = event.values[2] / SensorManager.GRAVITY_EARTH
        val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
        if (gForce < threshold) return
        val now = SystemClock.elapsedRealtime()
        if (lastShakeTime != 0L && now - lastShakeTime < SHAKE_INTERVAL_MS) return
        lastShakeTime = now
        listener.shake()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /** Stops listening; no shake is reported afterwards. */
    fun destroy() {
        sensorManager?.unregisterListener(this)
        sensorManager = null
    }
}
