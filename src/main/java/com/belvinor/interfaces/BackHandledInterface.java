/*
 * A fragment passes itself to its host through this contract, so the host can offer the back key
 * to that fragment first.
 */
package com.belvinor.interfaces;

import com.belvinor.mvp.view.fragment.BackHandledFragment;

/**
 * 宿主 Activity 实现，记录当前显示的 Fragment，以便把返回键先交给它处理
 */
public interface BackHandledInterface {
    void setSelectedFragment(BackHandledFragment selectedFragment);
}
