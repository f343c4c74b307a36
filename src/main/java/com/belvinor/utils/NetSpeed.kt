/*
 * Samples the device's total received bytes once a second, turns each difference into KB per
 * second, averages batches of five samples above 10 KB/s, and posts a NetworkEvent on the EventBus
 * when two averages in a row fall under 100 KB/s. The counters and samples live in the companion,
 * so all instances share them; start must run before ticks measure anything, and stop or onDestroy
 * ends the timer.
 */
package com.belvinor.utils

import android.content.Context
import android.net.TrafficStats
import com.commonlib.utils.LogUtil
import com.belvinor.eventbus.NetworkEvent
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask

class NetSpeed(context: Context) {
    companion object {
        /**
         * 记录上一次保存的总流量
         */
        private var lastRxBytes: Long = 0

        /**
         * 记录当前流量数据的样本总数
         */
        private const val SAMPLE_SIZE = 5L

        /**
         * 差网速标识
         */
        private const val POOR_SPEED_KB: Long = 100

        /**
         * 使用ArrayList来保存每次间隔1s获取到的速度值
         */
        private val speedSamples: MutableList<Long> = mutableListOf()

        /**
         * 记录上一次计算的平均网速
         */
        private var averageSpeed = -1.0
    }


    private var timer:Timer? = null
    private val delayMs = 1 * 1000
    private val periodMs = 1 * 1000
    private var timerTask: CustomTimerTask? = null
    /**
     * 开始检查网速
     */
    fun start() {
        // A cancelled Timer or TimerTask cannot be scheduled again, so each start cancels the old
        // ones and builds new ones.
        timer?.cancel()
        timer = Timer()

        timerTask?.cancel()
        timerTask = null
        timerTask = CustomTimerTask()

        // The baseline is taken here so that the first tick measures only traffic since start.
        lastRxBytes = TrafficStats.getTotalRxBytes()

        timer?.schedule(timerTask,delayMs.toLong(), periodMs.toLong())
    }

    /**
     * 停止检查
     */
    fun stop() {
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer = null

        speedSamples.clear()
        // onDestroy below cancels the timer too but, unlike this, keeps the samples and the last
        // average.
        averageSpeed = -1.0
    }

    /**
     * 定时任务
     */
    class CustomTimerTask : TimerTask() {
        override fun run() {
            try {
                val totalRxBytes = TrafficStats.getTotalRxBytes()
                val nowDown = totalRxBytes - lastRxBytes
                val speed: Long = nowDown / 1024

                lastRxBytes = totalRxBytes

                LogUtil.i(speed.toString() + "kb/s")

                // Ticks at 10 KB/s or less are dropped without counting toward the batch.
                if (speed > 10) {
                    // 1. 将每次间隔1s获得的网速添加到数据缓冲区
                    speedSamples.add(speed)
                    // 2. 如果当前网速的数据集合的样本总数少于SAMPLE_SIZE个，不计算平均值
                    if (speedSamples.size < SAMPLE_SIZE) {
                        return
                    }
                    // 3. 否则，计算SAMPLE_SIZE样本数据的平均值
                    // 3.1 计算SAMPLE_SIZE个样本的流量之和
                    var totalSpeed = 0L
                    for (s in speedSamples) {
                        totalSpeed += s
                    }
                    // 3.2 求得平均值
                    val currentAverageSpeed = (totalSpeed / SAMPLE_SIZE).toDouble()
                    // 4. 输出平均值
                    LogUtil.i("${SAMPLE_SIZE}秒平均值：${currentAverageSpeed}kb/s")
                    // 5. 判断当前得到的平均网速是否处于差网速，若是，则发送NetworkEvent并重置记录的平均值，否则，更新记录的平均值
                    if (averageSpeed > 0 && averageSpeed < POOR_SPEED_KB
                        && currentAverageSpeed < POOR_SPEED_KB
                    ) {
                        // Example: a previous average of 80 and a current one of 60 reach here,
                        // post the event and reset to -1, so the next alert needs two more slow
                        // batches.
                        LogUtil.i("当前网络状况不佳")

                        EventBus.getDefault().post(NetworkEvent())

                        averageSpeed = -1.0
                    } else {
                        averageSpeed = currentAverageSpeed
                    }
                    //清空样本
                    speedSamples.clear()
                }
            } catch (e: Exception) {
            }
        }
    }

    fun onDestroy() {
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer = null
    }
}
