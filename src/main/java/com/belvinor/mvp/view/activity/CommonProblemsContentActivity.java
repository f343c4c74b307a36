/*
 * Shows one common problem as swipeable pages. The problem comes from the Serializable intent
 * extra "cpbean". One page view is inflated for each content entry, plus one more. The views and
 * the bean are handed to a CommonProContentAdapter set on the ViewPager. If the extra is missing,
 * no adapter is set and the pager stays empty. The return button closes the page, with repeat
 * clicks within 1 second ignored.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.mvp.adapter.CommonProContentAdapter;
import com.belvinor.mvp.bean.CommonProblemBean;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.TvTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommonProblemsContentActivity extends TMBaseActivity {
    ViewPager viewPager;
    private TvTitleBar titleBar;
    CommonProContentAdapter contentAdapter;
    CommonProblemBean problemBean;
    List<View> pageViews;

    @Override
    public int layoutId() {
        return R.layout.ac_common_problem_content;
    }

    @Override
    public void initView() {

        titleBar = findViewById(R.id.cp_content_title);
        viewPager = findViewById(R.id.cp_content_vp);
        ImageView ivReturn = titleBar.getIvReturn();
        titleBar.getTvTitle().setText("常见问题");
        RxView.clicks(ivReturn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> onReturnClick(v));
        Intent intent = getIntent();
        // The key gives null when the extra is absent, which skips all page setup below.
        problemBean = (CommonProblemBean) intent.getSerializableExtra("cpbean");
        pageViews = new ArrayList<>();
        if (problemBean != null) {
            // one extra page besides the content entries
            for (int i = 0; i < problemBean.getCp_content_list().size() + 1; i++) {
                // Each page inflates the same layout with no parent, leaving its content to the
                // adapter. With 3 content entries the loop runs for i = 0 to 3, giving 4 views.
                View loginFrame = LayoutInflater.from(this).inflate(R.layout.ac_cp_content_viewpager, null, false);
                pageViews.add(loginFrame);
            }
            // The context, views and bean are all given to the adapter before setAdapter, so the
            // pager sees a fully set up adapter.
            contentAdapter = new CommonProContentAdapter();
            contentAdapter.setContext(this);
            contentAdapter.setViews(pageViews);
            contentAdapter.setCommonProblemsBean(problemBean);
            viewPager.setAdapter(contentAdapter);
        }
    }

    private void onReturnClick(Object v) throws Exception {
        this.finish();
    }

    @Override
    public String getClassName() {
        return null;
    }

}
