/*
 * Shows a bottom-sheet menu over the player with three share buttons, a timed-close trigger,
 * feedback and cancel. onCreateDialog inflates the layout, bindViews looks up the buttons and
 * bindClickListeners wires them. On API 23–29 every share click first passes a READ_PHONE_STATE
 * gate, then goes to shareQQ, shareWX or shareFriend, which may ask for confirmation in one
 * channel, and finally to share(type), which builds the title and link from ConstParams and stored
 * values. When the gate requests the permission, the host must forward the result to
 * permissions(), which dismisses the tip popup and resumes the matching share.
 */
package com.belvinor.mvp.view.fragment

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.commonlib.utils.AppVersionUtil
import com.commonlib.utils.PreferencesUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.tauth.Tencent
import com.belvinor.R
import com.belvinor.constant.Const
import com.belvinor.constant.ConstParams
import com.belvinor.dataReport.TD
import com.belvinor.eventbus.TimedCloseEvent
import com.belvinor.mvp.bean.PreviewListBean
import com.belvinor.mvp.view.activity.MoreFeedbackActivity
import com.belvinor.mvp.view.dialog.CommonHintDialog
import com.belvinor.mvp.view.pop.PermissionTipPop
import com.belvinor.utils.MMKVExpireUtils
import com.belvinor.utils.MMKVUtils
import com.belvinor.utils.VideoPlayerUtils
import org.greenrobot.eventbus.EventBus

/**
 * The no-argument constructor leaves activity null and keeps the default sourceName. With it, the
 * share and feedback buttons do nothing, since their handlers run inside activity?.run; the
 * timed-close and cancel buttons still act.
 */
class PlayerMoreDialogFragment : BottomSheetDialogFragment {
    /**
     * Request codes passed to requestPermissions and matched again in permissions(). Each one
     * selects which share to resume after the user answers.
     */
    companion object{
        const val REQUEST_CODE_QQ = 1100
        const val REQUEST_CODE_WX = 1101
        const val REQUEST_CODE_FRIEND = 1102
    }
    private var qqButton: TextView? = null
    private var wxButton: TextView? = null
    private var friendButton: TextView? = null
    private var timedCloseButton: TextView? = null
    private var feedbackButton: TextView? = null
    private var cancelButton: TextView? = null

    /**
     * Kept so permissions() can dismiss the tip shown alongside the system request; each prompt
     * replaces it.
     */
    private var permissionPop: PermissionTipPop? = null
    /**
     * Created only in bindClickListeners when activity is set, then handed to qqShare.
     */
    private var tencent: Tencent? = null
    constructor()
    private var activity: FragmentActivity?=null

    /**
     * Holds the latest confirmation dialog so its own listeners can dismiss it; each confirming
     * share call replaces it.
     */
    private var hintDialog: CommonHintDialog? = null

    /**
     * sourceName is the source label for every TD.report and share call, and the second
     * constructor overwrites it with className; moduleName is the fixed module label for
     * TD.report.
     */
    private var sourceName = "频道播放页"
    private var moduleName = "更多页面"

    constructor(mActivity: FragmentActivity,
                className:String
    ) {
        activity = mActivity
        sourceName = className
    }

    /**
     * The button fields must be bound before bindClickListeners runs, because the listeners are
     * attached through them. The sheet container behind the inflated view is made transparent.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.player_more_dialog_fragment, null)
        dialog.setContentView(view)
        (view.parent as View?)?.setBackgroundColor(resources.getColor(android.R.color.transparent))

        bindViews(view)
        bindClickListeners()
        return dialog
    }

    /**
     * Builds a title and link, then dispatches on type: 0 goes to qqShare, while 1 and 2 go to the
     * same wechat call and differ only in its 0/1 argument. The link is the stored shareUrl, or a
     * built-in fallback when that is empty, joined to the player schema by "&android_schema=".
     */
    private fun share(type: Int) {
        var activityRcShareUrl =
            PreferencesUtil.getInstance().getString("shareUrl")
        if (TextUtils.isEmpty(activityRcShareUrl)) activityRcShareUrl =
            "http://a.app.qq.com/o/simple.jsp?pkgname=com.zbx.ct.tvzhibo"

        val playerType = ConstParams.getInstance().playerType
        val tv = ConstParams.getInstance().tvModel
        var link = ""
        var title = "我正在观看：" + tv.name
        // customTv takes its title and schema from ConstParams title and path, and passes the path
        // as both image arguments.
        if (playerType == "customTv") {
            val name = ConstParams.getInstance().title
            val iconPath = ConstParams.getInstance().path
            val tvodUrl: String =
                VideoPlayerUtils.getInstance().sharePlayerUrl_Game(name, iconPath, iconPath)
            link = activityRcShareUrl + "&android_schema=" + tvodUrl
            title = "和我一起看${name}"
        } else {
            val tvodUrl = VideoPlayerUtils.getInstance().sharePlayerUrl(
                tv,
                ConstParams.getInstance().currentItemIndex,
                ConstParams.getInstance().currentTvIndex
            )
            link = activityRcShareUrl + "&android_schema=" + tvodUrl

            //分享时带上节目单
            var allProgram = ""
            // Finds the preview whose televisionCode equals the current channel code. For example,
            // with tv.name "A" and televisionPreview "B", the result is "A正在播放B".
            val previewList =
                MMKVUtils.decodeParcelable("current_preView", PreviewListBean::class.java)
            previewList?.bean?.let {
                val reviewBean = it.find { preview ->
                    preview.televisionCode == tv.code
                }
                allProgram = if (reviewBean != null) {
                    tv.name + "正在播放" + reviewBean.televisionPreview
                } else {
                    ""
                }
            }
            // The title falls back in order: the preview match, then a trimmed non-empty subtitle
            // other than "维护中". If neither applies, the "我正在观看：" title built above stays.
            if (allProgram.isNotEmpty()) {
                title = allProgram
            } else {
                val subtitle = tv.subtitle.trim()
                if (subtitle.isNotEmpty() && "维护中" != subtitle) {
                    title = tv.name + "正在播放" + subtitle
                }
            }
        }
        // For QQ, customTv sends the built title as the title with a fixed summary. The channel
        // branch sends a fixed headline and puts the built title in the summary. Only type 0 needs
        // activity.
        when (type) {
            0 -> activity?.run {
                if (playerType == "customTv") {
                    VideoPlayerUtils.getInstance().qqShare(
                        tencent, null, this, title,
                        "手机电视高清直播HD", link, sourceName, 1
                    )
                } else {
                    VideoPlayerUtils.getInstance().qqShare(
                        tencent, null, this, "真精彩！来和我一起观看吧！",
                        title, link, sourceName, 1
                    )
                }
            }
            1 -> {
                 if (playerType == "customTv") {
                    VideoPlayerUtils.getInstance().wechatShare(
                        title, "手机电视高清直播HD", link, 0, sourceName, 1
                    )
                } else {
                    VideoPlayerUtils.getInstance()
                        .newWechatShare(link, 0, title, sourceName, 1)
                }
            }
            2 -> {
                 if (playerType == "customTv") {
                    VideoPlayerUtils.getInstance().wechatShare(
                        title, "手机电视高清直播HD", link, 1, sourceName, 1
                    )
                } else {
                    VideoPlayerUtils.getInstance()
                        .newWechatShare(link, 1, title, sourceName, 1)
                }
            }
        }
    }

    /**
     * qq分享事件
     */
    fun shareQQ() {
        // In the checked channel, sharing waits until the user accepts a CommonHintDialog, and
        // refusing only dismisses it. Every other channel shares at once.
        if ("xiaomi" == AppVersionUtil.getChannel(getActivity())) {
            val listenerYes: View.OnClickListener =
                View.OnClickListener {
                    share(0)
                    hintDialog?.dismiss()
                }

            val listenerNo: View.OnClickListener =
                View.OnClickListener {
                    hintDialog?.dismiss()
                }
            hintDialog = CommonHintDialog(
                context, "提示", "即将进入QQ,是否同意进入?", "拒绝", "同意",
                listenerNo, listenerYes
            )
            hintDialog?.show()
        } else {
            share(0)
        }
    }
    /**
     * 微信分享事件
     */
    public fun shareWX() {
        // Same confirm-then-share flow as shareQQ, with type 1.
        if ("xiaomi" == AppVersionUtil.getChannel(getActivity())) {
            val listenerYes: View.OnClickListener =
                View.OnClickListener {
                    share(1)
                    hintDialog?.dismiss()
                }

            val listenerNo: View.OnClickListener =
                View.OnClickListener {
                    hintDialog?.dismiss()
                }
            hintDialog = CommonHintDialog(
                context, "提示", "即将进入微信,是否同意进入?", "拒绝", "同意",
                listenerNo, listenerYes
            )
            hintDialog?.show()
        } else {
            share(1)
        }
    }

    /**
     * 朋友圈分享事件
     */
    public fun shareFriend() {
        // Same flow with type 2; its prompt text matches shareWX's.
        if ("xiaomi" == AppVersionUtil.getChannel(getActivity())) {
            val listenerYes: View.OnClickListener =
                View.OnClickListener {
                    share(2)
                    hintDialog?.dismiss()
                }

            val listenerNo: View.OnClickListener =
                View.OnClickListener {
                    hintDialog?.dismiss()
                }
            hintDialog = CommonHintDialog(
                context, "提示", "即将进入微信,是否同意进入?", "拒绝", "同意",
                listenerNo, listenerYes
            )
            hintDialog?.show()
        } else {
            share(2)
        }
    }

    private fun bindClickListeners() {
        if (activity != null){
            // Without an activity, tencent stays null.
            tencent = Tencent.createInstance(Const.getQQAPPID(), activity!!)
        }

        qqButton?.setOnClickListener(View.OnClickListener {
            activity?.run {
                //判断是否已经拥有权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                    // Prompts only when the permission is missing and MMKVExpireUtils.decode
                    // returns true for its name. permissions() writes that same key through encode
                    // after a denial.
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED && MMKVExpireUtils.decode(Manifest.permission.READ_PHONE_STATE)
                    ) {
                        // The popup stays up, and no share starts, until the host forwards the
                        // permission result to permissions() with this request code.
                        permissionPop = PermissionTipPop(this)
                        permissionPop?.show("我们将获取您的手机信息，用于保障您的使用安全和一键分享功能")
                        requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), REQUEST_CODE_QQ)
                    } else {
                        //分享事件
                        shareQQ()
                    }
                }else{
                    //分享事件
                    shareQQ()
                }
            }
        })

        // Same gate as the QQ button, resuming shareWX under REQUEST_CODE_WX.
        wxButton?.setOnClickListener(View.OnClickListener {
            activity?.run {
                //判断是否已经拥有权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED && MMKVExpireUtils.decode(Manifest.permission.READ_PHONE_STATE)
                    ) {
                        permissionPop = PermissionTipPop(this)
                        permissionPop?.show("我们将获取您的手机信息，用于保障您的使用安全和一键分享功能")
                        requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), REQUEST_CODE_WX)
                    } else {
                        //分享事件
                        shareWX()
                    }
                } else {
                    //分享事件
                    shareWX()
                }
            }
        })

        // Same gate again, resuming shareFriend under REQUEST_CODE_FRIEND.
        friendButton?.setOnClickListener(View.OnClickListener {
            activity?.run {
                //判断是否已经拥有权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                    if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED && MMKVExpireUtils.decode(Manifest.permission.READ_PHONE_STATE)
                    ) {
                        permissionPop = PermissionTipPop(this)
                        permissionPop?.show("我们将获取您的手机信息，用于保障您的使用安全和一键分享功能")
                        requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), REQUEST_CODE_FRIEND)
                    } else {
                        //分享事件
                        shareFriend()
                    }
                }else{
                    //分享事件
                    shareFriend()
                }
            }
        })

        timedCloseButton?.setOnClickListener {
            activity?.run {
                TD.report(this, moduleName, "定时关闭", sourceName)
            }

            // Posted even when activity is null; only the report depends on it. This handler does
            // not dismiss the sheet.
            EventBus.getDefault().post(TimedCloseEvent())
        }

        feedbackButton?.setOnClickListener {
            activity?.run {
                TD.report(this, moduleName, "反馈", sourceName)

                // Tells the feedback screen it was opened from the player. televisionId is added
                // only when ConstParams holds a tvModel.
                val intent = Intent(this, MoreFeedbackActivity::class.java)
                intent.putExtra("systemModule", "in_player")
                ConstParams.getInstance().tvModel?.run {
                    intent.putExtra("televisionId", televisionId)
                }
                startActivity(intent)
            }
        }

        cancelButton?.setOnClickListener {
            activity?.run {
                TD.report(this, moduleName, "关闭弹窗", sourceName)
            }
            // Dismisses even without an activity; only the report needs one.
            dismiss()
        }
    }

    /**
     * An id missing from the layout leaves its field null, and the ?. calls in bindClickListeners
     * then skip that button.
     */
    private fun bindViews(view: View?) {
        qqButton = view?.findViewById(R.id.dialog_fragment_more_qq)
        wxButton = view?.findViewById(R.id.dialog_fragment_more_wx)
        friendButton = view?.findViewById(R.id.dialog_fragment_more_friend)
        timedCloseButton = view?.findViewById(R.id.dialog_fragment_more_timed_close)
        feedbackButton = view?.findViewById(R.id.dialog_fragment_more_feedback)
        cancelButton = view?.findViewById(R.id.dialog_fragment_more_other_cancel)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Removing this instance first means a repeated show() takes it out of the manager before
        // super.show adds it again. The two transactions run in commit order.
        manager.beginTransaction().remove(this).commit()
        super.show(manager, tag)
    }

    /**
     * Entry point for the host's permission callback. For each of the three codes the matching
     * share resumes whatever the answer; any other code only clears the popup. Only the first
     * permission and result are read: a denial is stored through MMKVExpireUtils.encode, and any
     * result is reported when activity is set.
     */
    fun permissions(requestCode:Int,permissions: Array<String>,grantResults: IntArray){
        permissionPop?.dismiss()
        when(requestCode){
            REQUEST_CODE_QQ -> shareQQ()

            REQUEST_CODE_WX -> shareWX()

            REQUEST_CODE_FRIEND -> shareFriend()
        }
        if (permissions.isNotEmpty() && grantResults.isNotEmpty()){
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED){
                MMKVExpireUtils.encode(permissions[0])
            }
            //上报手机信息权限结果
            activity?.run {
                TD.reportPhonePermission(this,grantResults[0])
            }

        }
    }
}
