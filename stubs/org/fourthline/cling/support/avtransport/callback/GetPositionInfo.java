/*
 * Plain stand-in (kind 2) for Cling, the UPnP/DLNA library (org.fourthline.cling), which no
 * registry serves; it does no networking.
 * AVTransport action: ask the renderer for its position. Override received and failure.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.PositionInfo;

public abstract class GetPositionInfo extends ActionCallback {
    public GetPositionInfo(Service service) {
        super(new ActionInvocation(service, "GetPositionInfo"));
    }

    @Override
    public void success(ActionInvocation invocation) {
        Object track = invocation.getOutput("Track");
        received(invocation, new PositionInfo(
                track instanceof Long ? (Long) track : 0L,
                (String) invocation.getOutput("TrackDuration"),
                (String) invocation.getOutput("TrackURI"),
                (String) invocation.getOutput("RelTime"),
                (String) invocation.getOutput("AbsTime")));
    }

    public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
