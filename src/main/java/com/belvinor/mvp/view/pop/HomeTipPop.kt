/*
 * Home-screen prompt built from a HomeTipBean, with a title, a description and three buttons.
 * Outside taps cannot close it, so it closes only through a button or onResume. The confirm and
 * service buttons route to the bean's jump targets. The first such click sets jumped and leaves
 * the popup open, and a second click dismisses it. Confirm also saves a flag in MMKV keyed by
 * channel and version code.
 */
package com.belvinor.mvp.view.pop

import android.content.Context
import android.view.View
import android.widget.TextView
import com.commonlib.utils.AppVersionUtil
import com.tencent.mmkv.MMKV
import com.belvinor.R
import com.belvinor.constant.CommonData
import com.belvinor.dataReport.TD
import com.belvinor.mvp.bean.HomeTipBean
import razerdp.basepopup.BasePopupWindow

class HomeTipPop(
    val popContext: Context,
    val homeTipBean: HomeTipBean,
    private val className: String,
) : BasePopupWindow(popContext) {

    /**
     * Set by the first routing click; afterwards, another routing click or onResume closes the
     * popup.
     */
    var jumped = false
    private val eventPage = "首页弹窗"
    private val mmkv: MMKV = MMKV.defaultMMKV()

    private val titleView: TextView
    private val descriptionView: TextView
    private val confirmView: TextView
    private val cancelView: TextView
    private val weChatView: TextView

    init {
        setContentView(R.layout.pop_home_tip)
        setOutSideTouchable(false)
        setOutSideDismiss(false)

        titleView = findViewById(R.id.title)
        descriptionView = findViewById(R.id.description)
        confirmView = findViewById(R.id.confirm)
        cancelView = findViewById(R.id.cancel)
        weChatView = findViewById(R.id.weChat)

        titleView.text = homeTipBean.title
        descriptionView.text = homeTipBean.content

        confirmView.setOnClickListener {onConfirmClick(it)}
        cancelView.setOnClickListener {onCancelClick(it)}
        weChatView.setOnClickListener {onServiceClick(it)}
    }

    /**
     * A plain method, not a lifecycle override, so it works only if the host calls it when it
     * resumes; it closes the popup once the user comes back from a routed screen.
     */
    fun onResume() {
        if (jumped && isShowing) {
            dismiss()
        }
    }

    private fun onConfirmClick(v: View?) {
        TD.report(
            popContext, eventPage,
            "${AppVersionUtil.getChannel(popContext)}_确定", className
        )
        // A null confirmJump is passed to the router as an empty string.
        CommonData.router(popContext, homeTipBean.confirmJump ?: "")

        // The key joins the channel and version code with no separator, for example channel "abc"
        // and version 12 give "home_tip_confirm_abc12".
        mmkv.encode("home_tip_confirm_${AppVersionUtil.getChannel(popContext)}${AppVersionUtil.getVersionCode(popContext)}", true)
        if (jumped) {
            dismiss()
        } else {
            jumped = true
        }
    }

    private fun onCancelClick(v: View?) {
        TD.report(
            popContext, eventPage,
            "${AppVersionUtil.getChannel(popContext)}_取消", className
        )
        dismiss()
    }

    private fun onServiceClick(v: View?) {
        TD.report(
            popContext, eventPage,
            "${AppVersionUtil.getChannel(popContext)}_咨询客服", className
        )
        // Routes like confirm but writes no MMKV flag.
        CommonData.router(popContext, homeTipBean.kfJump ?: "")
        if (jumped) {
            dismiss()
        } else {
            jumped = true
        }
    }
}
