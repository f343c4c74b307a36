package com.dravera.dlna.listener;

import org.fourthline.cling.model.action.ActionInvocation;

/**
 * The outcome of one DLNAPlayer command. onReceived hands on a value the renderer answered on the
 * way (the volume it had, for a volume step); onSuccess or onFailure ends the command. The error
 * code is the renderer's HTTP status, or one of the ERROR_CODE_ values when the command could not
 * be sent or got no answer (the invocation is then null when nothing was sent).
 */
public abstract class DLNAControlCallback {
    /** No device is connected. */
    public static final int ERROR_CODE_NO_DEVICE = -1;
    /** The device has no service for the command. */
    public static final int ERROR_CODE_NO_SERVICE = -2;
    /** No media was set, or the command's argument is missing. */
    public static final int ERROR_CODE_BAD_ARGUMENT = -3;
    /** The renderer gave no response. */
    public static final int ERROR_CODE_NO_RESPONSE = -4;

    public abstract void onSuccess(ActionInvocation invocation);

    public abstract void onReceived(ActionInvocation invocation, Object... extra);

    public abstract void onFailure(ActionInvocation invocation, int errorCode, String errorMsg);
}
