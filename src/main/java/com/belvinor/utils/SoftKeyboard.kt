package com.belvinor.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Focuses the field and shows the soft keyboard for it.
 */
fun openSoftKeyboard(editText: EditText, activity: Activity) {
    editText.isFocusable = true
    editText.isFocusableInTouchMode = true
    editText.requestFocus()
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Hides the soft keyboard the field opened.
 */
fun closeSoftKeyboard(editText: EditText, activity: Activity) {
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(editText.windowToken, 0)
}

/**
 * Hides the soft keyboard when the user touches any view of this tree that is not a text field.
 * Works on the views present now; touches are not consumed.
 */
@SuppressLint("ClickableViewAccessibility")
fun autoHideSoftKeyBoard(view: View) {
    if (view !is EditText) {
        view.setOnTouchListener { v, _ ->
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(v.windowToken, 0)
            false
        }
    }
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            autoHideSoftKeyBoard(view.getChildAt(i))
        }
    }
}
