// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.
// CommonNavigator), written from the project's call sites: lays out the adapter's title views in a
// row (sharing the width equally in adjust mode, otherwise in a horizontal scroller), draws the
// adapter's indicator behind them, marks the selected title and follows the pager's
// onPageSelected/onPageScrolled.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titleViews = new ArrayList<>();
    private int selectedIndex;
    private boolean attached;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (attached) build();
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        if (attached) build();
    }

    /** Called by MagicIndicator when this navigator is set on it. */
    public void onAttachToMagicIndicator() {
        attached = true;
        build();
    }

    private void build() {
        removeAllViews();
        titleViews.clear();
        indicator = null;
        if (adapter == null) return;
        Context context = getContext();
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(adjustMode);
        FrameLayout layers = new FrameLayout(context);
        FrameLayout indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        layers.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layers.addView(titleContainer, new LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(layers, new LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (!(title instanceof View)) continue;
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, lp);
            titleViews.add(title);
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> providePositions());
        selectedIndex = Math.min(Math.max(selectedIndex, 0), Math.max(count - 1, 0));
        markSelected();
    }

    private void providePositions() {
        if (indicator == null) return;
        List<RectF> bounds = new ArrayList<>();
        List<RectF> contents = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            RectF r = new RectF(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            bounds.add(r);
            // Here any TextView gets text bounds centred in its view, while the real
            // CommonNavigator takes content bounds only from titles that report them
            // (IMeasurablePagerTitleView) and otherwise uses the title's own bounds.
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                Paint.FontMetrics fm = tv.getPaint().getFontMetrics();
                float textWidth = tv.getPaint().measureText(tv.getText().toString());
                float textHeight = fm.descent - fm.ascent;
                contents.add(new RectF(r.centerX() - textWidth / 2, r.centerY() - textHeight / 2,
                        r.centerX() + textWidth / 2, r.centerY() + textHeight / 2));
            } else {
                contents.add(new RectF(r));
            }
        }
        indicator.onPositionDataProvide(bounds, contents);
        indicator.onPageScrolled(selectedIndex, 0f, 0);
    }

    private void markSelected() {
        int total = titleViews.size();
        for (int i = 0; i < total; i++) {
            if (i == selectedIndex) titleViews.get(i).onSelected(i, total);
            else titleViews.get(i).onDeselected(i, total);
        }
    }

    /**
     * Only the indicator follows the scroll in this stub, while the real CommonNavigator also
     * passes the offset on to its titles and, when following touch, scrolls the title strip along
     * with the pager.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        selectedIndex = position;
        markSelected();
        if (indicator != null) indicator.onPageSelected(position);
        if (!adjustMode && scrollView != null && position >= 0 && position < titleContainer.getChildCount()) {
            View v = titleContainer.getChildAt(position);
            scrollView.smoothScrollTo(v.getLeft() + v.getWidth() / 2 - scrollView.getWidth() / 2, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }
}
