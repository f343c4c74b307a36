package com.dravera.dlna

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.dravera.dlna.bean.DeviceInfo
import com.dravera.dlna.listener.DLNARegistryListener
import com.dravera.dlna.listener.DLNAStateCallback
import com.dravera.dlna.service.DLNABrowserService
import org.fourthline.cling.android.AndroidUpnpService
import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.model.types.UDAServiceType
import org.fourthline.cling.registry.DefaultRegistryListener
import org.fourthline.cling.registry.Registry
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Entry point of casting. init binds DLNABrowserService and hands its AndroidUpnpService to the
 * state callback; startBrowser searches for renderers; the registered DLNARegistryListeners are
 * told the renderers (devices with an AVTransport service) whenever the registry gains or loses a
 * device. It also holds the DLNAPlayer built from the service. destroy undoes init.
 */
object DLNAManager {
    private const val TAG = "DLNAManager"
    private val AV_TRANSPORT = UDAServiceType("AVTransport")

    /** The player of the current connection, or null before one is made. */
    @JvmField
    var dlnaPlayer: DLNAPlayer? = null

    @Volatile
    private var debugMode = false
    private var upnpService: AndroidUpnpService? = null
    private var stateCallback: DLNAStateCallback? = null
    private var serviceConnection: ServiceConnection? = null
    private val registryListeners = CopyOnWriteArrayList<DLNARegistryListener>()

    private val deviceListener = object : DefaultRegistryListener() {
        override fun deviceAdded(registry: Registry, device: Device<*, *, *>) {
            log("device added ${device.displayString}")
            notifyDeviceChanged(registry, registryListeners)
        }

        override fun deviceRemoved(registry: Registry, device: Device<*, *, *>) {
            log("device removed ${device.displayString}")
            notifyDeviceChanged(registry, registryListeners)
        }
    }

    fun setIsDebugMode(isDebugMode: Boolean) {
        debugMode = isDebugMode
    }

    /**
     * Binds the browser service; the callback is told onConnected with its AndroidUpnpService, at
     * once when the service is already bound.
     */
    fun init(context: Context, callback: DLNAStateCallback) {
        stateCallback = callback
        if (serviceConnection != null) {
            upnpService?.let { callback.onConnected(it) }
            return
        }
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                val upnp = service as? AndroidUpnpService ?: return
                log("service connected")
                upnpService = upnp
                upnp.registry.addListener(deviceListener)
                stateCallback?.onConnected(upnp)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                log("service disconnected")
                upnpService?.registry?.removeListener(deviceListener)
                upnpService = null
                stateCallback?.onDisconnected()
            }
        }
        serviceConnection = connection
        context.bindService(Intent(context, DLNABrowserService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Searches for renderers for up to mxWaitSeconds, and tells the listeners the renderers
     * already known. Does nothing before the service is connected.
     */
    fun startBrowser(mxWaitSeconds: Int) {
        val service = upnpService ?: return
        log("search for $mxWaitSeconds s")
        service.controlPoint.search(mxWaitSeconds)
        notifyDeviceChanged(service.registry, registryListeners)
    }

    /** Adds a listener; once the service is connected it is told the renderers known so far. */
    fun registerListener(listener: DLNARegistryListener?) {
        if (listener == null || registryListeners.contains(listener)) {
            return
        }
        registryListeners.add(listener)
        upnpService?.let { notifyDeviceChanged(it.registry, listOf(listener)) }
    }

    fun unregisterListener(listener: DLNARegistryListener?) {
        registryListeners.remove(listener)
    }

    fun getDlnaPlayer(): DLNAPlayer? = dlnaPlayer

    /** Sets the player; one it replaces stops polling. */
    fun setDlnaPlayer(player: DLNAPlayer?) {
        val old = dlnaPlayer
        if (old != null && old !== player) {
            old.destroy()
        }
        dlnaPlayer = player
    }

    /**
     * Drops the player and the listeners and unbinds the browser service. Nothing happens to a
     * renderer that is playing.
     */
    fun destroy(context: Context) {
        setDlnaPlayer(null)
        registryListeners.clear()
        upnpService?.registry?.removeListener(deviceListener)
        upnpService = null
        stateCallback = null
        serviceConnection?.let { context.unbindService(it) }
        serviceConnection = null
    }

    private fun notifyDeviceChanged(registry: Registry, listeners: List<DLNARegistryListener>) {
        if (listeners.isEmpty()) {
            return
        }
        // A new list for each listener, as a listener may keep the list it is given.
        for (listener in listeners) {
            val devices: MutableList<DeviceInfo> = registry.getDevices(AV_TRANSPORT).mapTo(ArrayList()) { DeviceInfo(it) }
            listener.onDeviceChanged(devices)
        }
    }

    internal fun log(message: String) {
        if (debugMode) {
            Log.d(TAG, message)
        }
    }
}
