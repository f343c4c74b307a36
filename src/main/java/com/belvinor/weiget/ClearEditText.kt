/*
 * Turns an EditText's right or end compound drawable into a clear button. The button shows only
 * while the field has focus and holds text, and a tap on it empties the field. The view registers
 * itself as its own focus listener and text watcher. Focus listeners set from outside are stored
 * and called after its own handling.
 */
package com.belvinor.weiget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/**
 * 带清除按钮的EditText
 */
open class ClearEditText : AppCompatEditText, TextWatcher, View.OnFocusChangeListener {
    private var clearIcon: Drawable? = null
    private var delegateFocusListener: OnFocusChangeListener? = null
    /**
     * Cached focus state, because onTextChanged has no focus argument.
     */
    private var focused = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.editTextStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        focused = hasFocus()
        // Slot 2 is the right drawable; the relative array's slot 2 is the fallback for a drawable
        // given as end.
        clearIcon = compoundDrawables[2]
        if (clearIcon == null) {
            clearIcon = compoundDrawablesRelative[2]
        }
        if (clearIcon != null) {
            // setCompoundDrawables uses the drawable's existing bounds, so they are fixed to its
            // intrinsic size once here.
            clearIcon!!.setBounds(0, 0, clearIcon!!.intrinsicWidth, clearIcon!!.intrinsicHeight)
        }
        setClearIconVisible(false)
        // The focus call reaches the override below, which passes only a ClearEditText to super.
        setOnFocusChangeListener(this)
        addTextChangedListener(this)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The check on compoundDrawables[2] means taps clear the text only while the icon is
        // shown.
        if (event?.action == MotionEvent.ACTION_UP && clearIcon != null && compoundDrawables[2] != null) {
            val ex = event.x
            // Example: width 500, totalPaddingRight 60 and padding 8 give 432, so an up event with
            // x between 432 and 500 clears the text.
            val clearIconLeft = width - totalPaddingRight - compoundDrawablePadding
            if (ex > clearIconLeft && ex < width) {
                setText("")
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        focused = hasFocus
        setClearIconVisible(focused && !TextUtils.isEmpty(text))
        if (delegateFocusListener != null) {
            delegateFocusListener!!.onFocusChange(v, hasFocus)
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // Null text counts as empty and hides the icon.
        setClearIconVisible(focused && text?.isNotEmpty() ?: false)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * No-op without an icon; the other three drawables are passed back unchanged.
     */
    protected fun setClearIconVisible(visible: Boolean) {
        clearIcon?.let {
            val compoundDrawables = compoundDrawables
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], if (visible) clearIcon else null, compoundDrawables[3])
        }
    }

    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        if (l is ClearEditText) {
            super.setOnFocusChangeListener(l)
        } else {
            delegateFocusListener = l
        }
    }

    override fun addTextChangedListener(watcher: TextWatcher?) {
        // Null watchers are dropped instead of passed on.
        if (watcher != null) super.addTextChangedListener(watcher)
    }
}
