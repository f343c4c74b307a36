/*
 * Shows a centred password prompt that a touch outside does not close. The confirm listener
 * compares the typed text with a fixed string. On a match it stores the "admin_con" flag in
 * preferences, opens AdminActivity and closes the dialog; on a mismatch it shows a toast. View
 * lookups and listeners are set up in onCreate after setContentView, so they exist only once the
 * dialog has been created.
 */
package com.belvinor.mvp.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.belvinor.R
import com.belvinor.mvp.view.activity.AdminActivity

/**
 * 管理员登录密码输入对话框。
 * 用户输入密码后，若密码正确则跳转到管理员页面。
 */
class AdminLoginDialog(context: Context) : Dialog(context, R.style.dialog_custom) {

    private var pwdInput: EditText? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dialogWindow = window
        setCanceledOnTouchOutside(false)

        dialogWindow?.setGravity(Gravity.CENTER)
        setContentView(R.layout.admin_dialog)

        pwdInput = findViewById(R.id.admin_pwd)
        cancelButton = findViewById(R.id.admin_cancel)
        confirmButton = findViewById(R.id.admin_confirm)

        // 取消按钮，关闭对话框
        cancelButton?.setOnClickListener {
            dismiss()
        }

        // 确认按钮，校验输入密码是否正确
        confirmButton?.setOnClickListener {
            // If the input view is missing, the click does nothing. The comparison is exact, so a
            // leading or trailing space makes the password fail.
            val text = pwdInput?.text ?: return@setOnClickListener
            if ("ADMIN_PASSWORD" == text.toString()) {
                // The flag is written before AdminActivity starts, so the new screen can already
                // read it.
                PreferencesUtil.getInstance().putBoolean("admin_con", true)
                AdminActivity.startActivity(context)
                dismiss()
            } else {
                TVToast.show(context, "密码错误")
            }
        }
    }
}
