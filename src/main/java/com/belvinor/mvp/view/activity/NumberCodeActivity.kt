/*
 * Screen for adding channels from a six-character code, with a title bar return and tip button, a
 * support entry, a web search for how to find the code, and an add button. Pressing add sends the
 * trimmed code to the presenter's getTelevisionByCode; its answer comes back in television, which
 * checks channel names against the local store and may delete clashing entries before calling
 * presenter.bindCode. The bindCode callback then closes the screen with RESULT_OK. Every button
 * click is reported through TD.report, with getClassName as the page label.
 */
package com.belvinor.mvp.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.commonlib.utils.AppVersionUtil
import com.commonlib.utils.TVToast
import com.belvinor.R
import com.belvinor.constant.Const
import com.belvinor.dataReport.TD
import com.belvinor.db.ahibernate.dao.impl.LocalCustomImpl
import com.belvinor.mvp.bean.OnlineCustomBean
import com.belvinor.mvp.contract.NumberCodeContract
import com.belvinor.mvp.presenter.NumberCodePresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.dialog.CommonHintDialog
import com.belvinor.mvp.view.pop.ConfirmPop
import com.belvinor.mvp.view.pop.TipPop
import com.belvinor.utils.DensityUtil
import com.belvinor.weiget.TvTitleBar
import java.net.URLEncoder
import kotlin.jvm.internal.Ref

/**
 * 数字码添加
 *
 */
class NumberCodeActivity : TMBaseActivity(), NumberCodeContract.View {

    /**
     * Built on first use, which is the first add-button click; this activity is passed in as the
     * contract view that receives television and bindCode.
     */
    private val presenter by lazy { NumberCodePresenter(this, this) }
    private val localCustomImpl by lazy { LocalCustomImpl(this) }

    override fun layoutId(): Int = R.layout.activity_number_code

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TvTitleBar>(R.id.number_code_title).apply {
            ivReturn.setOnClickListener {
                TD.report(
                    this@NumberCodeActivity,
                    "按钮点击",
                    "返回_按钮被点击",
                    getClassName()
                )
                // The cancelled result is set before finish, so the caller is told the code was
                // not added.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            tvTitle.text = "数字码添加"
            //友情提示按钮
            val tipBtnTextSize =
                this@NumberCodeActivity.resources.getDimensionPixelSize(R.dimen.sp12)
            tvRight.background = ContextCompat.getDrawable(
                this@NumberCodeActivity,
                R.drawable.custom_tip_shape
            )
            tvRight.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this@NumberCodeActivity, R.drawable.custom_tip),
                null,
                null,
                null
            )
            tvRight.compoundDrawablePadding = DensityUtil.dp2px(this@NumberCodeActivity, 4F)
            tvRight.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                tipBtnTextSize.toFloat()
            )
            tvRight.setPadding(
                DensityUtil.dp2px(this@NumberCodeActivity, 12F),
                DensityUtil.dp2px(this@NumberCodeActivity, 6F),
                DensityUtil.dp2px(this@NumberCodeActivity, 8F),
                DensityUtil.dp2px(this@NumberCodeActivity, 6F)
            )
            tvRight.text = "友情提示"
            // The cast needs the title bar to place tvRight inside a RelativeLayout; any other
            // parent type throws ClassCastException here.
            val params = tvRight.layoutParams as RelativeLayout.LayoutParams
            params.rightMargin = 0
            tvRight.layoutParams = params
            tvRight.setOnClickListener {
                TD.report(
                    this@NumberCodeActivity,
                    "按钮点击",
                    "友情提示_按钮被点击",
                    getClassName()
                )
                TipPop(this@NumberCodeActivity).setPopupGravity(Gravity.CENTER).showPopupWindow()
            }
        }
        //联系客服，添加微信
        findViewById<LinearLayout>(R.id.number_code_kf).setOnClickListener {
            TD.report(
                this,
                "按钮点击",
                "联系客服_按钮被点击",
                getClassName()
            )
            // Only this channel value gets a consent dialog before the jump; every other channel
            // jumps straight away.
            if ("xiaomi" == AppVersionUtil.getChannel(this)) {
                // The holder lets both listeners point at the dialog before it exists; element
                // stays null until it is set, and the safe calls cover that gap.
                val jumpDialog = Ref.ObjectRef<CommonHintDialog>()
                val confirm = View.OnClickListener { v ->
                    jumpDialog.element?.dismiss()
                    Const.jumpWeChat(this@NumberCodeActivity, "serviceCenter")
                }
                val cancel = View.OnClickListener { v -> jumpDialog.element?.dismiss() }
                jumpDialog.element =
                    CommonHintDialog(this, "提示", "即将进入微信,是否同意进入?", "拒绝", "同意", cancel, confirm)
                jumpDialog.element?.show()
            } else {
                Const.jumpWeChat(this, "serviceCenter")
            }
        }
        //百度搜索
        findViewById<TextView>(R.id.number_code_find).setOnClickListener {
            // The one-argument encode uses the platform default charset to percent-encode the
            // query text.
            val uri = Uri.parse("https://www.baidu.com/s?&wd=" + URLEncoder.encode("电视6位码"))
            // With no app able to handle ACTION_VIEW, startActivity throws, and the user sees a
            // toast instead of a crash.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                TVToast.show(this, "未找到可用的浏览器")
            }
        }
        //数字码输入
        val input = findViewById<EditText>(R.id.number_code_input)
        //添加
        findViewById<TextView>(R.id.number_code_add).setOnClickListener {
            // Only surrounding whitespace is removed and only the length is checked, so " 123456 "
            // is sent as "123456".
            val code = input.text.trim()
            if (code.isNotEmpty() && code.length == 6) {
                presenter.getTelevisionByCode(code.toString())
            } else {
                TVToast.show(this, "请输入6位数字码")
            }
        }
    }

    /**
     * The presenter calls this once binding succeeds; RESULT_OK tells the caller to reload its
     * channels.
     */
    override fun bindCode() {
        TVToast.show(this, "添加成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
    }



    /**
     * Used as the page label in every TD.report call on this screen.
     */
    override fun getClassName(): String = "数字码添加"

    /**
     * A null list ends the flow here, so no bind request is sent.
     */
    override fun television(dataList: ArrayList<OnlineCustomBean>?, code: String) {
        if(dataList != null) {
            val localChannelList = localCustomImpl.findChannels()
            // Turning the list into a set drops beans that compare equal.
            val onlineList = dataList.toMutableSet()
            val localNameList = localChannelList.map { it.name }.toHashSet()
            val onlineNameList = onlineList.map { it.televisionName }.toHashSet()
            // Names on both sides: with local {A, B} and online {B, C}, only B is found.
            val repeatNameList = onlineNameList.filter{it in localNameList}
            if(repeatNameList.isNotEmpty()){
                ConfirmPop(this,"存在重复添加频道,确定覆盖添加?") { isConfirm ->
                    if(isConfirm){
                        // Every local entry with a clashing name is picked, so two local entries
                        // named B are both deleted.
                        val delChannelByNameList = localChannelList.filter { it.name in onlineNameList }
                        val delChannelIdList = delChannelByNameList.toMutableSet().map { it.id }
                        localCustomImpl.delete(*delChannelIdList.toTypedArray())
                    }
                    // Binding goes ahead whether the user confirms or not; declining only skips
                    // the delete, so clashing local entries are kept.
                    presenter.bindCode(code)
                }.setPopupGravity(Gravity.CENTER).showPopupWindow()
            }else {
                // With no clashing names, binding starts without asking the user.
                presenter.bindCode(code)
            }
        }
    }
}
