/*
 * Callers connect a device, set a data source and, if wanted, a position listener before calling
 * start; every command then finds its service on the device connected at that moment rather than
 * one captured earlier. The fields device, mediaInfo and positionListener are read both on the
 * caller's thread and on the control point's answer threads. The polling flag and the handler tie
 * the position poller to playback: a successful Play starts it, while stop, connectDevice and
 * destroy end it. Failures before anything is sent go through missingService or a bad-argument
 * code, and renderer failures go through fail.
 */
package com.dravera.dlna

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.dravera.dlna.bean.DeviceInfo
import com.dravera.dlna.bean.MediaInfo
import com.dravera.dlna.listener.DLNAControlCallback
import com.dravera.dlna.listener.DLNAPositionListener
import org.fourthline.cling.android.AndroidUpnpService
import org.fourthline.cling.model.action.ActionInvocation
import org.fourthline.cling.model.message.UpnpResponse
import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.model.meta.Service
import org.fourthline.cling.model.types.UDAServiceType
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo
import org.fourthline.cling.support.avtransport.callback.Pause
import org.fourthline.cling.support.avtransport.callback.Play
import org.fourthline.cling.support.avtransport.callback.Seek
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI
import org.fourthline.cling.support.avtransport.callback.Stop
import org.fourthline.cling.support.model.PositionInfo
import org.fourthline.cling.support.renderingcontrol.callback.GetVolume
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume
import java.util.Locale

/**
 * Drives one renderer (the device last given to connectDevice) through the UPnP control point:
 * start hands it the media of setDataSource and plays it; play, pause, stop, seekTo and the volume
 * steps control it. Each command reports to its DLNAControlCallback, if one is given, on the thread
 * the control point answers on. With positionPolling, the renderer's position is asked for every
 * second from a successful start or play until stop, and handed to the position listener on the
 * main thread.
 */
class DLNAPlayer(
    private val upnpService: AndroidUpnpService,
    context: Context,
    private val positionPolling: Boolean
) {
    /**
     * Built on the context's main looper, so the poller's runs and each delivered position happen
     * on the main thread, whatever thread a command was called from.
     */
    private val handler = Handler(context.mainLooper)
    private var device: Device<*, *, *>? = null
    private var mediaInfo: MediaInfo? = null
    private var positionListener: DLNAPositionListener? = null

    /**
     * Volatile because it is set from the caller's thread or from a Play answer on a control point
     * thread, and read by the poller and by position answers posted to the main thread.
     */
    @Volatile
    private var polling = false

    private val positionPoller = object : Runnable {
        // Each run sends at most one GetPositionInfo and then schedules the next run one
        // POSITION_INTERVAL_MS later, so the chain ends only when the flag is cleared.
        override fun run() {
            // Ends the chain if a run still comes after stopPolling has cleared the flag.
            if (!polling) {
                return
            }
            val service = findService(AV_TRANSPORT)
            // With no service or no listener, nothing is sent, but the run still reschedules, so a
            // listener set later starts getting positions without a new play.
            if (service != null && positionListener != null) {
                upnpService.controlPoint.execute(object : GetPositionInfo(service) {
                    override fun received(invocation: ActionInvocation<*>?, positionInfo: PositionInfo?) {
                        // The answer arrives off the main thread; posting it moves it to the main
                        // thread, and the flag is checked again there so that an answer landing
                        // after stop is dropped.
                        handler.post {
                            if (polling) {
                                positionListener?.onPositionChanged(positionInfo)
                            }
                        }
                    }

                    // Only logged; the next scheduled run simply asks again.
                    override fun failure(invocation: ActionInvocation<*>?, operation: UpnpResponse?, defaultMsg: String?) {
                        DLNAManager.log("GetPositionInfo failed: $defaultMsg")
                    }
                })
            }
            handler.postDelayed(this, POSITION_INTERVAL_MS)
        }
    }

    /** The renderer the next commands go to; polling for the last one stops. */
    fun connectDevice(deviceInfo: DeviceInfo) {
        // Stopped first so the new device is not polled until a start or play succeeds on it.
        stopPolling()
        device = deviceInfo.device
        DLNAManager.log("connect device ${device?.displayString}")
    }

    fun setDataSource(mediaInfo: MediaInfo) {
        this.mediaInfo = mediaInfo
    }

    fun setPositionListener(listener: DLNAPositionListener?) {
        positionListener = listener
    }

    /** Hands the renderer the media's address (with its description), then plays it. */
    fun start(callback: DLNAControlCallback?) {
        // missingService returns Unit, so returning its result both reports the failure and leaves
        // start.
        val service = findService(AV_TRANSPORT) ?: return missingService(callback)
        val media = mediaInfo
        val uri = media?.uri
        // isEmpty is true for both null and "", so a media without an address fails here and no
        // request is sent.
        if (media == null || TextUtils.isEmpty(uri)) {
            callback?.onFailure(null, DLNAControlCallback.ERROR_CODE_BAD_ARGUMENT, "No media to play")
            return
        }
        upnpService.controlPoint.execute(object : SetAVTransportURI(service, uri, metadata(media, uri)) {
            override fun success(invocation: ActionInvocation<*>?) {
                // Runs on the control point's thread once the renderer accepts the address; play
                // looks its service up again, so it goes to whichever device is connected by then.
                play(callback)
            }

            override fun failure(invocation: ActionInvocation<*>?, operation: UpnpResponse?, defaultMsg: String?) {
                fail(callback, invocation, operation, defaultMsg)
            }
        })
    }

    fun play(callback: DLNAControlCallback?) {
        val service = findService(AV_TRANSPORT) ?: return missingService(callback)
        upnpService.controlPoint.execute(object : Play(service) {
            override fun success(invocation: ActionInvocation<*>?) {
                // startPolling does nothing while polling is already on, so resuming after pause
                // does not start a second chain.
                startPolling()
                callback?.onSuccess(invocation)
            }

            override fun failure(invocation: ActionInvocation<*>?, operation: UpnpResponse?, defaultMsg: String?) {
                fail(callback, invocation, operation, defaultMsg)
            }
        })
    }

    fun pause(callback: DLNAControlCallback?) {
        val service = findService(AV_TRANSPORT) ?: return missingService(callback)
        upnpService.controlPoint.execute(object : Pause(service) {
            override fun success(invocation: ActionInvocation<*>?) {
                callback?.onSuccess(invocation)
            }

            override fun failure(invocation: ActionInvocation<*>?, operation: UpnpResponse?, defaultMsg: String?) {
                fail(callback, invocation, operation, defaultMsg)
            }
        })
    }

    fun stop(callback: DLNAControlCallback?) {
        // Done before the service lookup, so polling stops even when no device is connected or the
        // Stop request later fails.
        stopPolling()
        val service = findService(AV_TRANSPORT) ?: return missingService(callback)
        upnpService.controlPoint.execute(object : Stop(service) {
            override fun success(invocation: ActionInvocation<*>?) {
                callback?.onSuccess(invocation)
            }

            override fun failure(invocation: ActionInvocation<*>?, operation: UpnpResponse?, defaultMsg: String?) {
                fail(callback, invocation, operation, defaultMsg)
            }
        })
    }

    /** Seeks to a position in the track, given as a time string "HH:MM:SS" (see stringForTime). */
    fun seekTo(target: String?, callback: DLNAControlCallback?) {
        val service = findService(AV_TRANSPORT) ?: return missingService(callback)
        // Checked after the service lookup, so with no device the caller gets the no-device code
        // rather than the bad-argument one.
        if (target == null) {
            callback?.onFailure(null, DLNAControlCallback.ERROR_CODE_BAD_ARGUMENT, "No seek target")
            return
        }
        upnpService.controlPoint.execute(object : Seek(service, target) {
            override fun success(invocation: ActionInvocation<*>?) {
                callback?.onSuccess(invocation)
            }

            override fun failure(invocation: ActionInvocation<*>?, operation: UpnpResponse?, defaultMsg: String?) {
                fail(callback, invocation, operation, defaultMsg)
            }
        })
    }

    fun volumeUp(callback: DLNAControlCallback?) {
        stepVolume(VOLUME_STEP, callback)
    }

    fun volumeDown(callback: DLNAControlCallback?) {
        stepVolume(-VOLUME_STEP, callback)
    }

    /** A time in milliseconds as the time string "HH:MM:SS" that seekTo takes. */
    fun stringForTime(timeMs: Int): String {
        // Integer division drops the milliseconds; e.g. 3725400 ms gives 3725 s, then 3725/3600 =
        // 1, 3725/60 % 60 = 2 and 3725 % 60 = 5, so "01:02:05". Hours do not wrap at 24.
        val totalSeconds = timeMs / 1000
        return String.format(
            Locale.US, "%02d:%02d:%02d", totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60
        )
    }

    /** Stops polling; the renderer is left as it is. */
    fun destroy() {
        stopPolling()
        // The listener is dropped so no later answer reaches it; the device and media stay set.
        positionListener = null
    }

    /**
     * Asks the renderer's volume, hands it to onReceived, then sets it one step up or down, kept
     * within 0-100.
     */
    private fun stepVolume(step: Int, callback: DLNAControlCallback?) {
        val service = findService(RENDERING_CONTROL) ?: return missingService(callback)
        upnpService.controlPoint.execute(object : GetVolume(service) {
            // The callback hears the old volume first. Then e.g. 98 + 5 = 103 is held to 100, and
            // 3 - 5 = -2 is held to 0; a SetVolume is still sent at either bound.
            override fun received(invocation: ActionInvocation<*>?, currentVolume: Int) {
                callback?.onReceived(invocation, currentVolume)
                val volume = (currentVolume + step).coerceIn(0, MAX_VOLUME)
                upnpService.controlPoint.execute(object : SetVolume(service, volume.toLong()) {
                    override fun success(invocation: ActionInvocation<*>?) {
                        callback?.onSuccess(invocation)
                    }

                    override fun failure(invocation: ActionInvocation<*>?, operation: UpnpResponse?, defaultMsg: String?) {
                        fail(callback, invocation, operation, defaultMsg)
                    }
                })
            }

            override fun failure(invocation: ActionInvocation<*>?, operation: UpnpResponse?, defaultMsg: String?) {
                fail(callback, invocation, operation, defaultMsg)
            }
        })
    }

    /**
     * Null both when no device is connected and when the device lacks the service; missingService
     * tells these two apart.
     */
    private fun findService(type: UDAServiceType): Service<*, *>? = device?.findService(type)

    private fun missingService(callback: DLNAControlCallback?) {
        if (device == null) {
            callback?.onFailure(null, DLNAControlCallback.ERROR_CODE_NO_DEVICE, "No device connected")
        } else {
            callback?.onFailure(null, DLNAControlCallback.ERROR_CODE_NO_SERVICE, "The device has no such service")
        }
    }

    private fun fail(
        callback: DLNAControlCallback?,
        invocation: ActionInvocation<*>?,
        operation: UpnpResponse?,
        defaultMsg: String?
    ) {
        DLNAManager.log("${invocation?.actionName} failed: $defaultMsg")
        // A failure with no UpnpResponse (nothing came back) gets ERROR_CODE_NO_RESPONSE;
        // otherwise the code is the response's HTTP status.
        callback?.onFailure(
            invocation, operation?.statusCode ?: DLNAControlCallback.ERROR_CODE_NO_RESPONSE, defaultMsg
        )
    }

    private fun startPolling() {
        // A player built without positionPolling never polls, and a second start while polling is
        // on is ignored, so at most one chain runs.
        if (!positionPolling || polling) {
            return
        }
        polling = true
        // Posted without delay, so the first position is asked for right after Play succeeds.
        handler.post(positionPoller)
    }

    private fun stopPolling() {
        polling = false
        // Removes a run waiting on the queue; a request already sent may still answer, but its
        // delivery checks the flag first.
        handler.removeCallbacks(positionPoller)
    }

    /** The DIDL-Lite item describing the media, sent with its address. */
    private fun metadata(media: MediaInfo, uri: String?): String {
        // TYPE_VIDEO and TYPE_UNKNOWN, like any other value, fall to the video class with a video
        // MIME wildcard.
        val (upnpClass, mime) = when (media.mediaType) {
            MediaInfo.TYPE_IMAGE -> "object.item.imageItem" to "image/*"
            MediaInfo.TYPE_AUDIO -> "object.item.audioItem" to "audio/*"
            else -> "object.item.videoItem" to "video/*"
        }
        // With no mediaId the id is "0"; it is escaped for XML and used as both the item id and
        // its title.
        val id = TextUtils.htmlEncode(media.mediaId ?: "0")
        // The address is escaped too, so an "&" in a query string reaches the renderer as "&amp;"
        // and the description stays well-formed XML.
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"" +
            " xmlns:dc=\"http://purl.org/dc/elements/1.1/\"" +
            " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">" +
            "<item id=\"$id\" parentID=\"0\" restricted=\"1\">" +
            "<dc:title>$id</dc:title>" +
            "<upnp:class>$upnpClass</upnp:class>" +
            "<res protocolInfo=\"http-get:*:$mime:*\">${TextUtils.htmlEncode(uri)}</res>" +
            "</item></DIDL-Lite>"
    }

    companion object {
        /**
         * A separate copy of the AVTransport type from DLNAManager's, whose copy is private.
         */
        private val AV_TRANSPORT = UDAServiceType("AVTransport")
        private val RENDERING_CONTROL = UDAServiceType("RenderingControl")
        private const val POSITION_INTERVAL_MS = 1000L
        private const val VOLUME_STEP = 5
        private const val MAX_VOLUME = 100
    }
}
