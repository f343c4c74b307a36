/*
 * Plain stand-in (kind 2) for Cling, the UPnP/DLNA library (org.fourthline.cling), which no
 * registry serves; it does no networking.
 * Sends nothing over the network: search() finds nothing new, and execute() answers as a
 * renderer would, on the caller's thread. It records every action (getExecutedActions(), stand-in
 * only). An action on a device that is not in the registry fails with no response. On a
 * registered device, SetAVTransportURI, Play, Pause, Stop and Seek succeed; the renderer keeps
 * the URI it was given and the position it was told (Seek; SetAVTransportURI and Stop set
 * 00:00:00), and GetPositionInfo answers them (track duration unknown: 00:00:00). A Seek target
 * that is not a time string, or any other action, fails. GetVolume answers the master volume
 * (0-100) last set with SetVolume, 50 before any; SetVolume of a value outside 0-100 fails.
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.registry.Registry;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControlPoint {
    private static final String ZERO = "00:00:00";

    private final Registry registry;
    private final List<ActionInvocation> executed = new CopyOnWriteArrayList<>();
    private final Map<Device, String> uris = new HashMap<>();
    private final Map<Device, String> positions = new HashMap<>();
    private final Map<Device, Long> volumes = new HashMap<>();

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public Registry getRegistry() {
        return registry;
    }

    public void search() {
    }

    public void search(int mxWaitSeconds) {
    }

    /** Every action sent so far, oldest first (stand-in only). */
    public List<ActionInvocation> getExecutedActions() {
        return Collections.unmodifiableList(executed);
    }

    public void execute(ActionCallback callback) {
        ActionInvocation invocation = callback.getActionInvocation();
        executed.add(invocation);
        Service service = invocation.getService();
        Device device = service == null ? null : service.getDevice();
        if (device == null || !registry.getDevices().contains(device)) {
            callback.failure(invocation, null, "Connection error or no response received");
            return;
        }
        String error = answer(device, invocation);
        if (error != null) {
            callback.failure(invocation, new UpnpResponse(500, "Internal Server Error"), error);
        } else {
            callback.success(invocation);
        }
    }

    /** Applies the action to the renderer's state; null when it succeeds, else the error. */
    private synchronized String answer(Device device, ActionInvocation invocation) {
        switch (invocation.getActionName()) {
            case "SetAVTransportURI":
                uris.put(device, (String) invocation.getInput("CurrentURI"));
                positions.put(device, ZERO);
                return null;
            case "Play":
            case "Pause":
                return null;
            case "Stop":
                positions.put(device, ZERO);
                return null;
            case "Seek":
                String target = (String) invocation.getInput("Target");
                try {
                    ModelUtil.fromTimeString(target);
                } catch (RuntimeException e) {
                    return "Illegal seek target: " + target;
                }
                positions.put(device, target);
                return null;
            case "GetPositionInfo":
                String uri = uris.get(device);
                String position = positions.containsKey(device) ? positions.get(device) : ZERO;
                invocation.setOutput("Track", uri == null ? 0L : 1L);
                invocation.setOutput("TrackDuration", ZERO);
                invocation.setOutput("TrackURI", uri);
                invocation.setOutput("RelTime", position);
                invocation.setOutput("AbsTime", position);
                return null;
            case "GetVolume":
                invocation.setOutput("CurrentVolume", volumes.containsKey(device) ? volumes.get(device) : 50L);
                return null;
            case "SetVolume":
                long volume = ((Number) invocation.getInput("DesiredVolume")).longValue();
                if (volume < 0 || volume > 100) {
                    return "Argument value invalid: " + volume;
                }
                volumes.put(device, volume);
                return null;
            default:
                return "Invalid action: " + invocation.getActionName();
        }
    }
}
