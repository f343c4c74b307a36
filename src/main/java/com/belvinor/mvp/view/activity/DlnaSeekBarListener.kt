package com.belvinor.mvp.view.activity

import android.widget.SeekBar
import com.dravera.dlna.DLNAManager
import com.belvinor.constant.ConstParams

class DlnaSeekBarListener : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Records every change, user or programmatic, because fromUser is not checked; the seek
        // itself waits until touch release.
        ConstParams.getInstance().currentPosition = progress.toLong()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.let {
            // Seek the DLNA player to the selected position, converted from seconds to a time string
            DLNAManager.dlnaPlayer?.seekTo(DLNAManager.dlnaPlayer?.stringForTime(seekBar.progress * 1000), null)
        }
    }
}
