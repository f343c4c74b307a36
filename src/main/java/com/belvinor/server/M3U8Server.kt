/*
 * Runs a local NanoHTTPD server that builds a live HLS playlist for each television id requested
 * as the URI path. It looks up the carousel saved in MMKV and works out how far the current time
 * is into that looping carousel. It then fetches the segment list from a remote endpoint using a
 * signed header and writes an M3U8 text reply. Any lookup miss or exception gives an empty 404.
 * The companion keeps one server instance, probing upward from Const.M3U8_PORT for a free loopback
 * port before starting it.
 */
package com.belvinor.server

import android.content.Context
import com.commonlib.utils.LogUtil
import com.commonlib.utils.OkHttpUtils
import com.google.gson.Gson
import com.belvinor.constant.CommonData
import com.belvinor.constant.Const
import com.belvinor.mvp.bean.CarouselInfoBean
import com.belvinor.mvp.bean.TsFileBean
import com.belvinor.utils.AbsUrl
import com.belvinor.utils.MMKVUtils
import com.belvinor.utils.Utils
import org.json.JSONObject
import org.protocols.http.IHTTPSession
import org.protocols.http.NanoHTTPD
import org.protocols.http.response.Response
import org.protocols.http.response.Status
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlin.math.floor

class M3U8Server(val context: Context, hostname: String, port: Int) : NanoHTTPD(hostname, port) {

    private var baseTime = 1721145600000L

    override fun serve(session: IHTTPSession?): Response {
        return try {
            // A path such as "/12" becomes 12. A null session gives 0, and a non-numeric path
            // throws and ends up as the 404 in the catch block.
            val televisionId = session?.getUri()
                ?.replace("/", "")?.toInt() ?: 0

            val carouselInfoBean = MMKVUtils.decodeParcelable("carousel_list", CarouselInfoBean::class.java)
                ?: return Response.newFixedLengthResponse(Status.NOT_FOUND, NanoHTTPD.MIME_HTML, "")

            val carouselInfo = carouselInfoBean.carouselInfoList?.firstOrNull {
                it.televisionId == televisionId
            } ?: return Response.newFixedLengthResponse(Status.NOT_FOUND, NanoHTTPD.MIME_HTML, "")

            // Time since the fixed millisecond base, wrapped by the carousel duration. For
            // example, 10,500 ms elapsed with a duration of 3,000 gives a startTime of 1,500.
            val startTime = (System.currentTimeMillis() - baseTime) % carouselInfo.duration

            val params = CommonData.request(context)
            params["televisionId"] = televisionId.toString()
            params["startTime"] = startTime.toString()

            // Joins params as key=value& pairs. The substring below drops the final "&", and
            // params is never empty here because two keys were just added.
            val str = java.lang.StringBuilder()
            for (key in params.keys) {
                str.append(key).append("=").append(params[key]).append("&")
            }

            val header: MutableMap<String, String> = HashMap()
            header["a"] = Utils.getSign(context)

            val url = AbsUrl.getTsData(str.substring(0, str.lastIndexOf("&")))

            val respData = OkHttpUtils.get(url, header)
            val resp = JSONObject(respData)
            val content = Gson().fromJson(resp.optString("content"), TsFileBean::class.java)
                ?: return Response.newFixedLengthResponse(Status.NOT_FOUND, NanoHTTPD.MIME_HTML, "")

            // Each segment becomes two lines, its inf text followed by its url, and the segments
            // are joined by newlines.
            val tsfile = content.tsFileItems.joinToString("\n") { it.inf + "\n" + it.url }

            // first() throws on an empty segment list, which the catch block turns into a 404.
            val tsMediaInitSerial = content.tsFileItems.first().serial
            // Counts full content durations since the base and advances by totalNum segments for
            // each. For example, serial 100, 9,000 ms elapsed, duration 3,000 and totalNum 5 give
            // 100 + 3 × 5 = 115.
            val tsMediaIndex = tsMediaInitSerial + ((System.currentTimeMillis() - baseTime) / content.duration) * content.totalNum
            // Target duration is the longest segment's milliseconds divided by 1,000 and rounded
            // down, so 6,400 ms becomes 6.
            val m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" +
                floor(content.tsFileItems.maxOf { it.duration }.toDouble() / 1000).toInt() +
                "\n#EXT-X-MEDIA-SEQUENCE:" + tsMediaIndex + "\n" + tsfile
            LogUtil.i(m3u8)
            Response.newFixedLengthResponse(Status.OK, "application/vnd.apple.mpegurl", m3u8)
        } catch (e: Exception) {
            e.printStackTrace()
            Response.newFixedLengthResponse(Status.NOT_FOUND, NanoHTTPD.MIME_HTML, "")
        }
    }

    companion object {
        private var instance: M3U8Server? = null

        fun start(context: Context) {
            // Stops any running instance first. The port probing runs on a new thread because each
            // probe may block for up to one second.
            stop()
            Thread { startServer(context) }.start()
        }

        private fun startServer(context: Context) {
            if (instance == null) {
                var count = 0
                // Moves the shared Const.M3U8_PORT up by one each time the port answers, at most
                // 20 times. Other code reading that constant sees the port finally chosen.
                while (!isPortFree("127.0.0.1", Const.M3U8_PORT) && count < 20) {
                    Const.M3U8_PORT++
                    count++
                }
                // If the port is still taken after the probing, instance stays null and the start
                // call below does nothing.
                if (isPortFree("127.0.0.1", Const.M3U8_PORT)) {
                    instance = M3U8Server(context, "127.0.0.1", Const.M3U8_PORT)
                }
            }
            try {
                instance?.start(5000, true)
            } catch (ioe: IOException) {
                LogUtil.e("Couldn't start server:\n$ioe")
            }
        }

        fun stop() {
            try {
                instance?.stop()
                // Reached only if stop() did not throw, so a failed stop leaves the old reference
                // in place.
                instance = null
            } catch (e: Exception) {
                LogUtil.e("Couldn't stop server:\n$e")
            }
        }

        /**
         * A successful connect means something is already listening, so the port is reported busy.
         * Any IOException, a timeout included, counts as free.
         */
        private fun isPortFree(host: String, port: Int): Boolean {
            return try {
                Socket().apply {
                    connect(InetSocketAddress(host, port), 1000)
                }.close()
                false
            } catch (e: IOException) {
                true
            }
        }
    }
}
