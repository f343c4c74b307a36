/*
 * Pages through one help entry in a ViewPager, using page views the caller has already inflated.
 * Page 0 shows the title, page n shows answer entry n-1, and every page shows its 1-based number
 * out of the total. The context, views and bean must be set before the pager asks for pages.
 * getCount follows the view list, so that list must hold exactly one more view than the answer
 * entries.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belvinor.R;
import com.belvinor.mvp.bean.CommonProblemBean;

import java.util.List;

/**
 * Pages of one common problem, on the page views CommonProblemsContentActivity inflates (one more
 * than the problem's content entries): the first page shows the question, each following page one
 * entry of the answer, every page its number out of the total.
 */
public class CommonProContentAdapter extends PagerAdapter {

    private Context context;
    private List<View> views;
    private CommonProblemBean commonProblemsBean;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setViews(List<View> views) {
        this.views = views;
    }

    public void setCommonProblemsBean(CommonProblemBean commonProblemsBean) {
        this.commonProblemsBean = commonProblemsBean;
    }

    @Override
    public int getCount() {
        // With no view list set, the pager sees zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page view is itself the key object returned by instantiateItem.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = views.get(position);
        TextView title = page.findViewById(R.id.cp_page_title);
        TextView content = page.findViewById(R.id.cp_page_content);
        TextView index = page.findViewById(R.id.cp_page_index);
        if (position == 0) {
            title.setText(commonProblemsBean.getCp_title());
            content.setVisibility(View.GONE);
        } else {
            // Each view always sits at the same position, so hiding a view here never has to be
            // undone for another page.
            title.setVisibility(View.GONE);
            // For example, 4 views and 3 entries put entry 2 on position 3; with fewer entries
            // than views - 1, get throws IndexOutOfBoundsException.
            content.setText(commonProblemsBean.getCp_content_list().get(position - 1));
        }
        // Position 0 of 4 pages passes 1 and 4 into the cp_page_index format string.
        index.setText(context.getString(R.string.cp_page_index, position + 1, getCount()));
        // The same view object is reused, so it must leave the container in destroyItem before it
        // is added again; a view that still has a parent cannot be added.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
