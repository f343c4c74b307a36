/*
 * A dialog for adding a custom playback line. The user types a URL, and the confirm handler checks
 * that it has an accepted scheme prefix and is not already in mutableList for the given type. It
 * then passes a new CustomEditLineBean to callback and closes. onCreate sets the style before the
 * dialog is built. onCreateView inflates pop_line, wires the button and sizes the window. This
 * class only reads mutableList; adding the new entry is left to the callback.
 */
package com.belvinor.mvp.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.commonlib.utils.TVToast
import com.belvinor.R
import com.belvinor.mvp.bean.CustomEditLineBean
import com.belvinor.mvp.bean.CustomTvType
import com.belvinor.mvp.bean.TelevisionSource
import com.belvinor.utils.DensityUtil

/**
 * 编辑线路对话框。
 * 内部维护 mActivity、mutableList、type 属性。
 */
class LineDialogFragment(
    val mActivity: FragmentActivity,
    val mutableList: MutableList<CustomEditLineBean>,
    val type: CustomTvType,
    val callback: ((CustomEditLineBean) -> Unit)? = null
) : DialogFragment() {

    private var descriptionInput: EditText? = null
    private var confirmButton: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.pop_line, null)
        bindViews(view)
        bindListeners()
        val dialogWindow = dialog?.window
        // MATCH_PARENT width combined with 40dp of horizontal padding on the decor view makes the
        // dialog span the screen with a 40dp inset on each side.
        dialogWindow?.decorView?.setPadding(
            DensityUtil.dp2px(mActivity, 40f),
            0,
            DensityUtil.dp2px(mActivity, 40f),
            0
        )
        val params = dialogWindow?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogWindow?.attributes = params
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if it is called before the dialog is created, so it belongs
        // in onCreate rather than onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    private fun bindListeners() {
        confirmButton?.setOnClickListener {
            // The input is trimmed first. If the field is missing, the null result turns into the
            // string "null", which fails the prefix check and shows the format toast.
            val text = descriptionInput?.text?.trim().toString()
            if (text.startsWith("mms://") || text.startsWith("rtmp://") || text.startsWith("http://") || text.startsWith("https://")) {
                // For an ONLINE list, duplicates are checked against each entry's online source
                // url; for a LOCAL list, against localSource. Entries whose field is null map to
                // null and never match.
                val existing = when (type) {
                    CustomTvType.ONLINE -> mutableList.map { it.onlineSource?.url }
                    CustomTvType.LOCAL -> mutableList.map { it.localSource }
                }
                if (existing.contains(text)) {
                    TVToast.show(mActivity, "此播放链接已添加,换个其他的吧")
                } else {
                    // When callback is null, no bean is built, but the dialog still closes.
                    callback?.let {
                        when (type) {
                            // An ONLINE line wraps the text in a TelevisionSource and also passes
                            // it as the third argument. A LOCAL line carries the text in the first
                            // field only.
                            CustomTvType.ONLINE -> it.invoke(CustomEditLineBean(null, TelevisionSource(null, text), text, CustomTvType.ONLINE))
                            CustomTvType.LOCAL -> it.invoke(CustomEditLineBean(text, null, type = CustomTvType.LOCAL))
                        }
                    }
                    this@LineDialogFragment.dismiss()
                }
            } else {
                TVToast.show(mActivity, "url格式不正确,请检查后再提交")
            }
        }
    }

    private fun bindViews(view: View?) {
        descriptionInput = view?.findViewById(R.id.description)
        confirmButton = view?.findViewById(R.id.confirm)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val transaction = manager.beginTransaction()
        // Removing this fragment from the manager before super.show lets show be called again on
        // the same instance without adding it twice.
        transaction.remove(this).commit()
        super.show(manager, tag)
    }
}
