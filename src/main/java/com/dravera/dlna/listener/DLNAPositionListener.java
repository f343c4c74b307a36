package com.dravera.dlna.listener;

import org.fourthline.cling.support.model.PositionInfo;

/**
 * Told the renderer's playback position while a cast plays (DLNAPlayer polls it), on the main
 * thread.
 */
public interface DLNAPositionListener {
    void onPositionChanged(PositionInfo positionInfo);
}
