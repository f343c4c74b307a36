/*
 * Callback contract for media play, stop, pause and completion events.
 */
package com.belvinor.service;

public interface OnMediaChangeListener {
    
    void onMediaPlay();
    
    void onMediaStop();
    
    void onMediaPause();
    
    void onMediaCompletion();
}
