/*
 * Shows the ways to recover a forgotten adolescent-mode password: a support email address, this
 * device's Android ID and an online-service link. initView binds the views, fills them and
 * attaches the click listeners. The two copy buttons put the email address or the ID on the
 * clipboard through a lazily obtained ClipboardManager, then show a toast.
 */
package com.belvinor.mvp.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.commonlib.utils.TVToast
import com.belvinor.R
import com.belvinor.constant.Const
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.utils.SystemUtil
import com.belvinor.weiget.TvTitleBar

class AdolescentModeFindPassword : TMBaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_adolescent_find_password
    }

    private lateinit var deviceTv: TextView
    private lateinit var kfTv: TextView
    private lateinit var emailCopyTv: TextView
    private lateinit var emailTv: TextView
    private lateinit var deviceCopyTv: TextView


    /**
     * This is first evaluated on a copy tap, long after the activity is attached. So
     * getSystemService is not called while the activity is being constructed.
     */
    private val clipboardManager: ClipboardManager by lazy {
        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun initView() {
        findViewById<TvTitleBar>(R.id.title_bar).apply {
            setTvTitleText("找回密码")
            ivReturn.setOnClickListener {
                finish()
            }
        }
        deviceTv = findViewById(R.id.device)
        kfTv = findViewById(R.id.kf)
        emailTv = findViewById(R.id.email)
        emailCopyTv = findViewById(R.id.email_copy)
        deviceCopyTv = findViewById(R.id.device_copy)
        var ss = SpannableString("如有疑问可咨询：在线客服")
        // Indices 8 to 12 cover the last four characters of this 12-character string, the text
        // after the colon. Only that link text is colored.
        ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,R.color.blue_027DB4)),8,12,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        kfTv.text = ss
        var email = "support@service.example"
        emailTv.text = email
        // The ID is read here for display. The device copy button reads it again on each tap
        // instead of taking it from deviceTv.
        deviceTv.text = SystemUtil.getAndroidId(this)
        kfTv.setOnClickListener {
            //在线客服
            Const.jumpWeChat(this,"serviceCenter")
        }

        emailCopyTv.setOnClickListener {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null,email))
            TVToast.show(this,"复制成功")
        }
        deviceCopyTv.setOnClickListener {
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null,SystemUtil.getAndroidId(this)))
            TVToast.show(this,"复制成功")
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AdolescentModeFindPassword::class.java))
        }
    }
    override fun getClassName(): String {
        return "青少年模式找回密码"
    }
}
