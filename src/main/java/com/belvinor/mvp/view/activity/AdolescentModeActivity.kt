/*
 * Shows whether adolescent mode is on and starts the password flow that turns it on or off.
 * startActivity puts the mode in the intent as a Serializable extra. initView binds the views and
 * then calls initData, which reads that mode, fills the status texts and wires the operate button
 * to AdolescentModePassword with CREATE or CLOSE. In VERIFY_BY_ENTER mode, both the title-bar back
 * icon and the system back key play an exit animation and, 500 ms later, finish every activity
 * through AppManager.
 */
package com.belvinor.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belvinor.R
import com.belvinor.dataReport.TD
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.utils.AppManager
import com.belvinor.utils.MyAnimation
import com.belvinor.weiget.TvTitleBar

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class AdolescentModeActivity : TMBaseActivity() {
    /**
     * Defaults to OPEN. If the intent has no mode extra, it stays OPEN, but initData then sets no
     * texts and no click listener.
     */
    private var mode = ModeType.OPEN
    override fun layoutId(): Int {
        return R.layout.activity_adolescent
    }

    private lateinit var root: ConstraintLayout
    private lateinit var stateTv: TextView
    private lateinit var operateTv: TextView
    private lateinit var tipTv: TextView

    override fun initView() {
        findViewById<TvTitleBar>(R.id.title_bar).apply {
            setTvTitleText("青少年模式")
            ivReturn.setOnClickListener {
                //判断页面类型进行返回或者finish
                if (mode==ModeType.VERIFY_BY_ENTER){
                    // This is the same exit path as onBackPressed. The 500 ms timer lets the off
                    // animation play before all activities are finished on the main thread.
                    root.startAnimation(MyAnimation().offanim)
                    Flowable.timer(500,TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            AppManager.getAppManager().finishAllActivity()
                        }

                }else{
                    finish()
                }
            }
        }
        root=findViewById(R.id.root)
        stateTv = findViewById(R.id.state)
        operateTv = findViewById(R.id.operate)
        tipTv = findViewById(R.id.open_tip)
        initData()
    }

    fun initData() {
        intent?.let {
            val type = it.getSerializableExtra(PARAM_MODE_TYPE)
            type?.let {
                // The cast expects the extra that startActivity stores. Any other Serializable
                // under this key would throw ClassCastException.
                mode = it as ModeType

                // Only OPEN shows the not-enabled texts and hides the tip. CLOSE, VERIFY_BY_ENTER
                // and any other value show the enabled texts with the tip visible.
                if (mode == ModeType.OPEN) {
                    stateTv.text = "青少年模式未开启"
                    operateTv.text = "开启青少年模式"
                    tipTv.visibility = View.GONE
                } else {
                    stateTv.text = "青少年模式已开启"
                    operateTv.text = "关闭青少年模式"
                    tipTv.visibility = View.VISIBLE
                }
                operateTv.setOnClickListener {
                    // mode is read when the button is tapped. OPEN calls TD.report and then opens
                    // the password page as CREATE. CLOSE and VERIFY_BY_ENTER both open it as
                    // CLOSE.
                    when (mode) {
                        ModeType.OPEN -> {
                            TD.report(this,"青少年模式","开启_按钮被点击","首页")
                        AdolescentModePassword.startActivity(this, PageType.CREATE)
                    }
                        ModeType.CLOSE ->{
                            TD.report(this,"青少年模式","关闭_按钮被点击","首页")
                        AdolescentModePassword.startActivity(this,PageType.CLOSE)}
                        ModeType.VERIFY_BY_ENTER-> {
                            TD.report(this,"青少年模式","关闭_按钮被点击","首页")
                            AdolescentModePassword.startActivity(this,PageType.CLOSE)}
                        else -> {}

                    }
                }
            }
        }
    }


    companion object {
        const val PARAM_MODE_TYPE = "modeType"
        fun startActivity(context: Context, modeType: ModeType) {
            val intent = Intent(context, AdolescentModeActivity::class.java)
            intent.putExtra(PARAM_MODE_TYPE, modeType)
            context.startActivity(intent)

        }
    }

    override fun onBackPressed() {
        if (mode==ModeType.VERIFY_BY_ENTER){
            root.startAnimation(MyAnimation().offanim)
            Flowable.timer(500,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                AppManager.getAppManager().finishAllActivity()
            }

        }else{
            finish()
        }
    }

    override fun getClassName(): String {
        return "青少年模式"
    }
}
