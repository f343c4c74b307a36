// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.footer.ClassicsFooter): a text
// line below the content telling the pull-up (load more) state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Only a centered text line here, where the library's ClassicsFooter also shows an arrow and a
 * progress icon beside the text.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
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
            case SmartRefreshLayout.STATE_RELEASE_TO_LOAD: setText("释放立即加载"); break;
            case SmartRefreshLayout.STATE_LOADING: setText("正在加载..."); break;
            case SmartRefreshLayout.STATE_LOAD_FINISH: setText("加载完成"); break;
            case SmartRefreshLayout.STATE_NO_MORE_DATA: setText("没有更多数据了"); break;
            default: setText("上拉加载更多"); break;
        }
    }
}
