// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.header.ClassicsHeader): a text
// line above the content telling the pull-down state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Only a centered text line here, where the library's ClassicsHeader also shows an arrow, a
 * progress icon and the last refresh time.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        onStateChanged(SmartRefreshLayout.STATE_NONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case SmartRefreshLayout.STATE_RELEASE_TO_REFRESH: setText("释放立即刷新"); break;
            case SmartRefreshLayout.STATE_REFRESHING: setText("正在刷新..."); break;
            case SmartRefreshLayout.STATE_REFRESH_FINISH: setText("刷新完成"); break;
            case SmartRefreshLayout.STATE_REFRESH_FAILED: setText("刷新失败"); break;
            default: setText("下拉可以刷新"); break;
        }
    }
}
