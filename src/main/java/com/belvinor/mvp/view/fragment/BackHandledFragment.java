/*
 * Lets a hosting Activity send the back key to the fragment on screen. onCreate keeps the host as
 * the callback, and becoming visible or unhidden registers this fragment as the selected one, so
 * the host can call its onBackPressed.
 */
package com.belvinor.mvp.view.fragment;

import android.os.Bundle;

import com.belvinor.interfaces.BackHandledInterface;
import com.belvinor.mvp.view.fragment.base.BaseFragment;

/**
 * Fragment style implement BackHandle
 */
public abstract class BackHandledFragment extends BaseFragment {
    //宿主 Activity 实现的返回键回调接口
    protected BackHandledInterface mBackHandledInterface;

    //返回 true 表示已处理返回键
    public abstract boolean onBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails at creation so later code can rely on the host being the callback.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint can arrive before onCreate has stored the host; the callback is null
        // then, so registration is skipped.
        if (isVisibleToUser && mBackHandledInterface != null) {
            mBackHandledInterface.setSelectedFragment(this);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            mBackHandledInterface.setSelectedFragment(this);
        }
        super.onHiddenChanged(hidden);
    }

}
