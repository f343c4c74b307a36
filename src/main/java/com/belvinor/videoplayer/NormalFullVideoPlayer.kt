/*
 * Full-screen GSY player variant that uses its own layout, exposes the progress bar, back and
 * share views, and handles touches on the video surface itself. Within a touch on the surface, the
 * first move that is more horizontal than vertical tells every ancestor to stop intercepting, so a
 * scrolling container cannot take over the drag. Lifting the finger releases that hold. Move and
 * up events call the base player's helpers, and the event then goes to aY unless the up branch
 * returns first.
 */
package com.belvinor.videoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.belvinor.R

class NormalFullVideoPlayer : StandardGSYVideoPlayer {
    /**
     * True from a down event until the first mostly horizontal move, so the ancestor chain is told
     * only once per touch.
     */
    private var gestureUndecided = false//是否还是滑动手势的前期状态
    lateinit var seekBar: SeekBar
    lateinit var backIv: ImageView
    lateinit var shareTv: AppCompatImageView

    override fun getLayoutId(): Int {
        return R.layout.normal_full_video_player
    }

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The views are looked up only after super.a returns. Reading these lateinit fields before
     * then throws UninitializedPropertyAccessException.
     */
    override fun a(context: Context?) {
        super.a(context)
        seekBar = findViewById(R.id.progress)
        backIv = findViewById(R.id.back)
        shareTv = findViewById(R.id.iv_share)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A null event gives coordinates 0,0 and an action that matches no branch.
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
                    // Example: a move 30 px across and 10 px down gives 30 > 10, so the flag
                    // clears and interception is blocked. A later vertical move does not undo
                    // this.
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
                    // This call gets the signed deltas on every move. The a(absDeltaX, absDeltaY)
                    // call above runs only when its flag test passes.
                    a(deltaX, deltaY, y)
                }

                MotionEvent.ACTION_UP -> {
                    // Undoing the block here lets ancestors intercept again on the next gesture.
                    var parent: ViewParent? = parent
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        parent = parent.parent
                    }

                    Q()
                    c()
                    M()


                    // When both are true, the up event is consumed here and aY never receives it.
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
