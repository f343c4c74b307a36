/*
 * Implements a touch-driven overlay of video playback controls: it inflates its layout, wires up
 * click and seek-bar callbacks, and hands user actions to listener lambdas set by the host. Taps
 * go through a GestureDetector to onSingleTapConfirmed, which toggles the top and bottom bars and
 * arms a runnable that hides them again after dismissDelay milliseconds. The flags
 * controlsVisible, fullScreen and locked are shared by the tap, click and full-screen methods. The
 * lock icon shows only in full screen, and while locked a tap reveals just that icon. destroy
 * should be called when the view is discarded, to end the background loop and clear pending
 * callbacks.
 */
package com.belvinor.videoplayer

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.belvinor.R

class PPVideoController: FrameLayout,GestureDetector.OnDoubleTapListener,GestureDetector.OnGestureListener,View.OnClickListener {
    lateinit var mActivity: Activity
    private lateinit var mGestureDetector: GestureDetector
    private lateinit var loadingLayout:LinearLayout
    private lateinit var playAndPause:ImageView
    private lateinit var progressSeek:SeekBar
    private lateinit var currentTv:TextView
    private lateinit var totalTv:TextView
    private lateinit var topLayout:LinearLayout
    private lateinit var bottomLayout:RelativeLayout
    private lateinit var backIv:ImageView
    private lateinit var fullScreenTv:TextView
    private lateinit var lockIv:ImageView
    private lateinit var nextTv:ImageView
    private lateinit var preTv:ImageView
    /**
     * The host assigns these callbacks; each is invoked only if it is non-null, so leaving one
     * unset turns its button into a no-op.
     */
    var backListener:(() -> Unit)? = null
    var fullScreenListener:(() -> Unit)? = null
    /**
     * Receives the seek bar's final progress value once the user lifts their finger, not the
     * intermediate values.
     */
    var progressListener:((Int) -> Unit)? = null
    var preListener:(() -> Unit)? = null
    var nextListener:(() -> Unit)? = null
    private var timerActive = false
    /**
     * Starts true because the inflated layout shows the bars; the first tap therefore hides them.
     */
    private var controlsVisible = true
    /**
     * True only between the start and end of a seek-bar drag; it gates the live update of the
     * current-time label.
     */
    private var seeking = false
    /**
     * Milliseconds before the controls auto-hide, and also the interval between repeat hides while
     * the timer stays active.
     */
    private var dismissDelay = 5000
    private var locked = false
    private var fullScreen = false
    /**
     * Once set, the loop in progressThread exits after its current sleep.
     */
    private var destroyed = false
    private val mHandle = object:Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                HandlerState.PROGRESS.state -> {
                }
            }
        }
    }
    enum class HandlerState(val state: Int){
        PROGRESS(1)
    }
    /**
     * Sends one PROGRESS message to the main-thread handler about every 1000 ms until destroyed is
     * set.
     */
    private val progressThread = object:Thread(){
        override fun run() {
            while (!destroyed){
                mHandle.sendEmptyMessage(HandlerState.PROGRESS.state)
                SystemClock.sleep(1000L)
            }
        }
    }
    constructor(context: Context):super(context){
        //This constructor will be called when new view is created in java code
        initView()
    }
    constructor(context: Context,attributeSet:AttributeSet):super(context,attributeSet){
        //This constructor used when main layout inflated
        initView()
    }
    constructor(context: Context,attributeSet:AttributeSet,defStyleAttr:Int):super(context,attributeSet,defStyleAttr){
        initView()
    }
    private fun getLayoutId():Int{
       return R.layout.pp_video_player
    }
    /**
     * Clears the flag before removing the runnable, so a run already in progress does not repost
     * itself.
     */
    fun cancelDismissControlViewTimer(){
        timerActive = false
        removeCallbacks(dismissControlTask)
    }

    lateinit var dismissControlTask:Runnable
    /**
     * Property initializers and init blocks run before any secondary constructor body, so this
     * task exists before initView is called.
     */
    init {
        dismissControlTask = object : Runnable {
            // While timerActive stays true the task reposts itself; a start at t=0 hides the
            // controls at 5000 ms, again at 10000 ms, and so on until cancelled.
            override fun run() {
                hideAllWidget()
                if(timerActive)
                    postDelayed(this,dismissDelay.toLong())
            }
        }
    }
    /**
     * Cancelling first stops a second copy of the runnable being queued, so the countdown restarts
     * from zero.
     */
    fun startDismissControlViewTimer(){
        cancelDismissControlViewTimer()
        timerActive = true
        postDelayed(dismissControlTask,dismissDelay.toLong())
    }

    fun hideAllWidget(){
        controlsVisible = false
        topLayout.visibility = View.GONE
        bottomLayout.visibility = View.GONE
        lockIv.visibility = View.GONE
    }
    /**
     * The lock icon is shown only in full screen; outside it, quitFullScreen keeps the icon GONE.
     */
    private fun showAllWidget(){
        controlsVisible = true
        topLayout.visibility = View.VISIBLE
        bottomLayout.visibility = View.VISIBLE
        if(fullScreen) {
            lockIv.visibility = View.VISIBLE
        }
    }
    fun initView(){
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById lookups below resolve against them.
        FrameLayout.inflate(context,getLayoutId(), this)
        mGestureDetector = GestureDetector(context,this)
        loadingLayout = findViewById(R.id.loading)
        playAndPause = findViewById(R.id.vod_playAndPause)
        playAndPause.setOnClickListener(this)
        currentTv = findViewById(R.id.current)
        totalTv = findViewById(R.id.total)
        progressSeek = findViewById(R.id.progress)
        topLayout = findViewById(R.id.layout_top)
        bottomLayout = findViewById(R.id.layout_bottom)
        lockIv = findViewById(R.id.lock_screen)
        lockIv.setOnClickListener(this)
        backIv = findViewById(R.id.back)
        backIv.setOnClickListener(this)
        fullScreenTv = findViewById(R.id.vod_full_screen)
        fullScreenTv.setOnClickListener(this)
        preTv = findViewById(R.id.vod_pre)
        preTv.setOnClickListener(this)
        nextTv = findViewById(R.id.vod_nex)
        nextTv.setOnClickListener(this)
        initListener()
        initPlayer()
    }

    fun initPlayer() {

    }

    fun initListener(){
        progressSeek.setOnSeekBarChangeListener(object:SeekBar.OnSeekBarChangeListener{
            // Programmatic progress changes leave the label alone; only a drag in progress
            // rewrites it.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if(seeking)
                    currentTv.text = CommonUtil.stringForTime(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seeking = true
                cancelDismissControlViewTimer()
            }
            // The listener is called before seeking is cleared and the hide timer is restarted,
            // which resumes auto-hiding after the drag.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.progress?.let { progressListener?.invoke(it) }
                seeking = false
                startDismissControlViewTimer()
            }
        })
    }
    fun enterFullScreen(){
        fullScreen = true
        lockIv.visibility = View.VISIBLE
        fullScreenTv.setText("竖屏")
    }
    /**
     * Leaving full screen also clears the lock and resets its icon, so a later return to full
     * screen starts unlocked.
     */
    fun quitFullScreen(){
        fullScreen = false
        locked = false
        lockIv.setImageResource(R.drawable.lock_open)
        lockIv.visibility = View.GONE
        fullScreenTv.setText("全屏")
    }
    /**
     * The handler's pending messages are removed after the thread is interrupted, so queued
     * PROGRESS messages are dropped.
     */
    fun destroy(){
        destroyed = true
        progressThread.interrupt()
        mHandle.removeCallbacksAndMessages(null)
        cancelDismissControlViewTimer()
    }
    override fun onDoubleTap(e: MotionEvent?): Boolean {
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        if(controlsVisible)
            hideAllWidget()
        else {
            // In full screen the lock icon reappears even when locked, giving the user a way to
            // unlock.
            if(fullScreen) {
                lockIv.visibility = View.VISIBLE
                controlsVisible = true
                startDismissControlViewTimer()
            }
                // When unlocked this also runs after the full-screen branch, restarting the timer
                // a second time so that only one countdown stays queued.
                if(!locked) {
                    showAllWidget()
                    startDismissControlViewTimer()
                }
        }
         return true
    }

    /**
     * Returning true here makes the detector report the down event as consumed, so this view keeps
     * receiving the rest of the gesture.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent?) {

    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
      return true
    }

    override fun onLongPress(e: MotionEvent?) {

    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // All touch handling is delegated to the detector, whose result decides whether the event
        // counts as consumed.
        return mGestureDetector.onTouchEvent(event!!)
    }

    override fun onClick(v: View?) {
        // A null view yields a null id, which matches no branch.
        when(v?.id){
            playAndPause.id -> {
            }
            lockIv.id -> {
                // Unlocking restores the bars and the hide timer; locking hides everything,
                // including the lock icon, until the next tap.
                if(locked) {
                    lockIv.setImageResource(R.drawable.lock_open)
                    locked = false
                    showAllWidget()
                    startDismissControlViewTimer()
                }
                else{
                    lockIv.setImageResource(R.drawable.lock_close)
                    locked = true
                    hideAllWidget()
                }
            }
            backIv.id -> backListener?.invoke()
            fullScreenTv.id -> fullScreenListener?.invoke()
            preTv.id -> preListener?.invoke()
            nextTv.id -> nextListener?.invoke()
        }
    }
}
