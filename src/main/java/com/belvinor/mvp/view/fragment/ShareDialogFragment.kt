/*
 * Shows a bottom sheet with three share actions and a close button for one RecommendVideo passed
 * in through show. onCreateDialog inflates the layout, binds the views and wires the clicks. Each
 * share button ends in shareVideo with a type code: 0 copies the link, and 1 or 2 call one of two
 * newWechatShare variants. For one distribution channel, types 1 and 2 first go through a
 * confirmation CommonHintDialog. Share actions depend on show having set the video field before
 * any button is pressed.
 */
package com.belvinor.mvp.view.fragment

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.commonlib.utils.AppVersionUtil
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belvinor.R
import com.belvinor.mvp.bean.RecommendVideo
import com.belvinor.mvp.view.dialog.CommonHintDialog
import com.belvinor.mvp.view.pop.PermissionTipPop
import com.belvinor.utils.VideoPlayerUtils

class ShareDialogFragment(val mActivity: FragmentActivity) : BottomSheetDialogFragment() {
    private var weChatButton: AppCompatTextView? = null
    private var weChatFriendButton: AppCompatTextView? = null
    private var linkButton: AppCompatTextView? = null
    private var closeButton: AppCompatImageView? = null
    private var permissionTipPop: PermissionTipPop? = null
    /**
     * Holds the most recent confirmation dialog so that its button listeners can dismiss it; each
     * new confirmation replaces the reference.
     */
    private var hintDialog: CommonHintDialog? = null
    /**
     * Set only by show and read only by shareVideo; while it is null, every share button does
     * nothing.
     */
    private var video: RecommendVideo? = null
    private val shareTitle = "短剧分享"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog=super.onCreateDialog(savedInstanceState)
        val contentView: View = LayoutInflater.from(context).inflate(R.layout.share_dialog_fragment, null)
        dialog.setContentView(contentView)
        // The view was inflated without a root, so after setContentView its parent is the
        // container that the bottom sheet dialog supplies; clearing that container's background
        // leaves only the layout's own drawing visible.
        val parent: ViewParent? = contentView.parent
        if (parent != null) {
            (parent as View).setBackgroundColor(resources.getColor(android.R.color.transparent))
        }
        // Views must be bound before listeners are set, because setClickListeners uses safe calls
        // and would silently skip any view that is still null.
        bindViews(contentView)
        setClickListeners()
        return dialog
    }

    private fun bindViews(view: View?) {
        weChatButton = view?.findViewById(R.id.tv_weChat)
        weChatFriendButton = view?.findViewById(R.id.tv_weChat_friend)
        linkButton = view?.findViewById(R.id.tv_link)
        closeButton = view?.findViewById(R.id.iv_close)
    }

    private fun setClickListeners() {
        weChatButton?.setOnClickListener {     shareToWeChat() }
        weChatFriendButton?.setOnClickListener {    shareToWeChatFriend() }
        linkButton?.setOnClickListener {    shareVideo(0) }
        closeButton?.setOnClickListener {   dismiss() }
    }

    private fun shareToWeChat() {
        // On a channel match, sharing waits for the user's answer in the dialog: accept shares and
        // then dismisses, reject only dismisses. Any other channel shares at once.
        if ("xiaomi" == AppVersionUtil.getChannel(activity)) {
            // 显示提示对话框
            val clickListener = View.OnClickListener {
                shareVideo(1)
                hintDialog?.dismiss()
            }
            val clickListener1 = View.OnClickListener { hintDialog?.dismiss() }
            hintDialog = CommonHintDialog(
                context,
                "提示",
                "即将进入微信,是否同意进入?",
                "拒绝",
                "同意",
                clickListener1,
                clickListener
            )
            hintDialog?.show()
        } else {
            shareVideo(1)
        }
    }

    private fun shareToWeChatFriend() {
        // Same confirmation flow as shareToWeChat, differing only in share type 2.
        if ("xiaomi" == AppVersionUtil.getChannel(activity)) {
            // 显示提示对话框
            val clickListener = View.OnClickListener {
                shareVideo(2)
                hintDialog?.dismiss()
            }
            val clickListener1 = View.OnClickListener { hintDialog?.dismiss() }
            hintDialog = CommonHintDialog(
                context,
                "提示",
                "即将进入微信,是否同意进入?",
                "拒绝",
                "同意",
                clickListener1,
                clickListener
            )
            hintDialog?.show()
        } else {
            shareVideo(2)
        }
    }

    private fun shareVideo(shareType: Int) {
        video?.let { videoBean ->
            var shareUrl = PreferencesUtil.getInstance().getString("shareUrl")
            if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zbx.ct.tvzhibo"
            }
            shareUrl += "&android_schema=" + VideoPlayerUtils.getInstance()
                .shareShortVideo(videoBean.uuid)

            // Type 1 prefixes the source title and passes 0 as the second argument; type 2 passes
            // the title unchanged with 1. Any other type builds the link and then does nothing
            // with it.
            when (shareType) {
                0 -> {
                    val clipboard = mActivity.getSystemService(
                        Context.CLIPBOARD_SERVICE
                    ) as ClipboardManager
                    clipboard.text = shareUrl
                    TVToast.show(activity, "已复制到剪贴板")
                }
                1 -> {
                    val flName = "和我一起看:${videoBean.source_title}"
                    VideoPlayerUtils.getInstance().newWechatShare(shareUrl, 0, flName, shareTitle, 1)
                }
                2 -> {
                    VideoPlayerUtils.getInstance().newWechatShare(
                        shareUrl, 1, videoBean.source_title, shareTitle, 1
                    )
                }
            }
        }
    }

    fun show(manager: FragmentManager, videoBean: RecommendVideo?, tag: String?) {
            video = videoBean

            // 移除已存在的同一实例
            manager.beginTransaction().remove(this).commit()

            super.show(manager, tag)

    }
}
