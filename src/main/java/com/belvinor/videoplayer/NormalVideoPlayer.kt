/*
 * Inline GSY player variant that uses its own layout, binds a fullscreen text button and the
 * progress bar, and overrides touches on the video surface. A touch's first mostly horizontal move
 * tells every ancestor to stop intercepting, which keeps the drag inside the player. Lifting the
 * finger removes that block. Touches on other views go to the base class unchanged.
 */
package com.belvinor.videoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.belvinor.R

class NormalVideoPlayer : StandardGSYVideoPlayer {
    /**
     * Set on each down event and cleared by the first move whose horizontal travel exceeds its
     * vertical travel, so ancestors are told just once per touch.
     */
    private var gestureUndecided = false//是否还是滑动手势的前期状态
    lateinit var fullButton: AppCompatTextView
    lateinit var seekBar: SeekBar


    override fun getLayoutId(): Int {
        return R.layout.normal_video_player
    }

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * fullButton and seekBar are looked up only after super.a returns. Reading them before then
     * throws UninitializedPropertyAccessException.
     */
    override fun a(context: Context?) {
        super.a(context)
        fullButton = findViewById(R.id.tv_fullscreen)
        seekBar = findViewById(R.id.progress)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val x: Float = event?.x ?: 0f
        val y:Float = event?.y ?: 0f

        if (v?.id == com.shuyu.gsyvideoplayer.R.id.surface_container) {
            val action: Int? = event?.action
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    b(x, y)
                    gestureUndecided = true
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaX: Float = x - aj
                    val deltaY: Float = y - ak

                    val absDeltaX: Float = Math.abs(deltaX)
                    val absDeltaY: Float = Math.abs(deltaY)
                    // With deltaX -40 and deltaY 15, the absolute values give 40 > 15, which
                    // triggers the block. A move of 10 across and 25 down does not, and the flag
                    // stays set for later moves.
                    if (absDeltaX > absDeltaY && gestureUndecided) {
                        //If horizontal motion is larger than verical motion the user is probably
                        gestureUndecided = false
                        //trying to scroll horizontially during the previous portion of th iteraction.
                        var parent: ViewParent? = parent
                        while (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true)
                            parent = parent.parent
                        }
                    }

                    if ((bm && ax || aw && !bm) && !aq && !ap && !`as`
                    ) {
                        a(absDeltaX, absDeltaY)
                    }
                    // This call receives the signed deltas on every move. The a(absDeltaX,
                    // absDeltaY) call above runs only when its flag test passes.
                    a(deltaX, deltaY, y)
                }

                MotionEvent.ACTION_UP -> {
                    // Removing the intercept block on lift-up lets ancestors intercept again on
                    // the next touch.
                    var parent: ViewParent? = parent
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        parent = parent.parent
                    }

                    Q()
                    c()
                    M()


                    // Returning true here skips aY.onTouchEvent for this up event. Otherwise,
                    // surface events reach aY and the method reports false.
                    if (au && ar) {

                        return true



                    }


                }
            }

            aY.onTouchEvent(event)

            return false
        }

        return super.onTouch(v, event)
    }


}
