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
 * 返回、台名和来源、回看标记、收藏、分享；全屏时另有悬浮、听电视、投屏、定时关闭、网速和电量；更多。
 * 除收藏外各按钮的点击由播放器设置。
 */
class TvPlayTopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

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

    /**
     * 播放页，init 之后才有；全屏时由播放器从小窗的顶部条复制过来
     */
    var activity: FragmentActivity? = null
    var className: String = ""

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
        favBtn.setOnClickListener { toggleFav() }
        onQuitFullscreen()
    }

    fun init(activity: FragmentActivity, pageName: String) {
        this.activity = activity
        this.className = pageName
    }

    fun onEnterFullscreen() {
        fullscreenGroup.visibility = View.VISIBLE
    }

    fun onQuitFullscreen() {
        fullscreenGroup.visibility = View.GONE
    }

    /**
     * 收藏图标跟随当前播放的频道
     */
    fun initFav() {
        val tvModel = ConstParams.getInstance().tvModel
        val fav = tvModel != null && ModelPares.getInstance().isFav(tvModel, context)
        favBtn.setImageResource(if (fav) R.drawable.collection_on else R.drawable.collection_un_19)
    }

    /**
     * 收藏/取消收藏当前频道，收藏时记下分类和频道序号（同频道列表的收藏）
     */
    private fun toggleFav() {
        val tvModel = ConstParams.getInstance().tvModel ?: return
        if (ModelPares.getInstance().isFav(tvModel, context)) {
            TVToast.show(context, "您取消了收藏")
            ModelPares.getInstance().removeFav(tvModel, context)
        } else {
            TVToast.show(context, "您添加了收藏")
            ModelPares.getInstance().addFav(tvModel, ConstParams.getInstance().currentItemIndex,
                ConstParams.getInstance().currentTvIndex, context)
        }
        initFav()
        EventBus.getDefault().post(FavRefreshInfo())
        TD.reportTdHorizontal(context, className, "频道收藏")
    }

    fun setNetSpeed(speed: String?) {
        netSpeedTv.text = speed
    }

    /**
     * @param battery 电量格数 0..5
     */
    fun setBattery(battery: Int) {
        batteryBar.progress = battery
    }
}
