package com.belvinor.mvp.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.belvinor.R
import com.belvinor.mvp.view.fragment.base.BaseFragment

/**
 * 版权说明的 Fragment。
 * 通过 newInstance 方法传入内容字符串，在界面展示。
 */
class CopyRightFragment : BaseFragment() {

    private var contentView: TextView? = null

    override fun layoutId(): Int = R.layout.fragment_copyright

    override fun getClassName(): String = "节目版权"

    override fun initView(view: View?) {
        contentView = view?.findViewById(R.id.copyright_content)
        // 取出传递的内容并显示
        val content = arguments?.getString("content")
        // getString returns null when the key is missing, so a fragment built without newInstance
        // shows nothing.
        contentView?.text = content
    }

    override fun lazyInit() {
        // 无需延迟初始化逻辑
    }

    companion object {
        /**
         * 创建一个携带版权内容的 Fragment。
         * @param content 要显示的版权说明文字
         */
        fun newInstance(content: String): BaseFragment {
            val fragment = CopyRightFragment()
            val args = Bundle().apply {
                putString("content", content)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
