/*
 * A horizontal top bar that exposes its controls for the player to wire but handles the favourite
 * button itself. The current channel always comes from ConstParams. initFav shows or hides the
 * icon from it. toggleFav adds or removes the channel through ModelPares, then refreshes the icon,
 * posts FavRefreshInfo on EventBus and reports the click. init must run first for that report to
 * be sent.
 */
package com.belvinor.weiget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.commonlib.utils.TVToast
import com.belvinor.R
import com.belvinor.constant.ConstParams
import com.belvinor.dataReport.TD
import com.belvinor.eventbus.FavRefreshInfo
import com.belvinor.utils.ModelPares
import org.greenrobot.eventbus.EventBus

/**
 * 直播播放器顶部控制条（播放器布局中 id 为 layout_top）：
 * 返回、标题、来源、回看标记、收藏、分享；全屏时另有悬浮播放、听电视、投屏、定时关闭、网速、电量；
 * 竖屏时有“更多”。收藏在这里处理，其余按钮的点击由播放器设置。
 */
class TvPlayTopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 所在页面及其名称（上报用），由 init 设置，切换全屏时由播放器复制
     */
    var activity: FragmentActivity? = null
    /**
     * Null until init runs, and while it is null toggleFav skips the click report.
     */
    var className: String? = null

    val back_btn: ImageView
    val title_tv: TextView
    val from_tv: TextView
    val playBack: TextView
    val share_btn: ImageView
    val xuanfu_btn: ImageView
    val showlisten_btn: TextView
    val touping_btn: TextView
    val timedCloseBtn: ImageView
    val more_btn: TextView
    private val favBtn: ImageView
    private val netSpeedTv: TextView
    private val batteryBar: ProgressBar
    private val fullscreenGroup: View

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.parseColor("#66000000"))
        LayoutInflater.from(context).inflate(R.layout.layout_tv_play_top, this, true)
        back_btn = findViewById(R.id.tv_play_top_back)
        title_tv = findViewById(R.id.tv_play_top_title)
        from_tv = findViewById(R.id.tv_play_top_from)
        playBack = findViewById(R.id.tv_play_top_playback)
        favBtn = findViewById(R.id.tv_play_top_fav)
        share_btn = findViewById(R.id.tv_play_top_share)
        xuanfu_btn = findViewById(R.id.tv_play_top_xuanfu)
        showlisten_btn = findViewById(R.id.tv_play_top_listen)
        touping_btn = findViewById(R.id.tv_play_top_touping)
        timedCloseBtn = findViewById(R.id.tv_play_top_timed_close)
        netSpeedTv = findViewById(R.id.tv_play_top_net_speed)
        batteryBar = findViewById(R.id.tv_play_top_battery)
        more_btn = findViewById(R.id.tv_play_top_more)
        fullscreenGroup = findViewById(R.id.tv_play_top_full_group)
        // The favourite click is wired here, unlike the other buttons.
        favBtn.setOnClickListener { toggleFav() }
        // Starts in the non-fullscreen state, with the full-screen group hidden and more shown.
        onQuitFullscreen()
    }

    fun init(activity: FragmentActivity, pageName: String) {
        this.activity = activity
        this.className = pageName
        // The icon is set only through initFav, so until init or an initFav call the layout's
        // default image shows.
        initFav()
    }

    /**
     * 按当前频道是否已收藏刷新收藏图标；没有当前频道时不显示收藏
     */
    fun initFav() {
        val tvModel = ConstParams.getInstance().getTvModel()
        if (tvModel == null) {
            favBtn.visibility = View.GONE
            return
        }
        favBtn.visibility = View.VISIBLE
        val fav = ModelPares.getInstance().isFav(tvModel, context.applicationContext)
        favBtn.setImageResource(if (fav) R.drawable.collection_on else R.drawable.collection_un_19)
    }

    /**
     * 收藏与取消收藏切换，同时记下当前分类和频道位置
     */
    private fun toggleFav() {
        // Reads the channel again at click time, so the toggle acts on the current channel, and
        // with no channel nothing happens.
        val tvModel = ConstParams.getInstance().getTvModel() ?: return
        val appContext = context.applicationContext
        // The stored state decides the action, not the icon, so a stale icon cannot make the
        // toggle go the wrong way.
        if (ModelPares.getInstance().isFav(tvModel, appContext)) {
            TVToast.show(context, "您取消了收藏")
            ModelPares.getInstance().removeFav(tvModel, appContext)
        } else {
            TVToast.show(context, "您添加了收藏")
            // Besides the channel, the current category index and channel index from ConstParams
            // are stored with it.
            ModelPares.getInstance().addFav(
                tvModel,
                ConstParams.getInstance().getCurrentItemIndex(),
                ConstParams.getInstance().getCurrentTvIndex(),
                appContext
            )
        }
        // Re-reads the stored state so the icon matches the result of the change.
        initFav()
        // Screens listening for FavRefreshInfo can reload their favourite lists.
        EventBus.getDefault().post(FavRefreshInfo())
        className?.let { TD.reportTdHorizontal(context, it, "频道收藏") }
    }

    fun onEnterFullscreen() {
        fullscreenGroup.visibility = View.VISIBLE
        more_btn.visibility = View.GONE
    }

    fun onQuitFullscreen() {
        fullscreenGroup.visibility = View.GONE
        more_btn.visibility = View.VISIBLE
    }

    fun setNetSpeed(netSpeed: String?) {
        netSpeedTv.text = netSpeed
    }

    /**
     * @param battery 电量格数 0..5
     */
    fun setBattery(battery: Int) {
        // Clamps to the bar's max, so 7 with a max of 5 shows 5 and -2 shows 0.
        batteryBar.progress = battery.coerceIn(0, batteryBar.max)
    }
}
