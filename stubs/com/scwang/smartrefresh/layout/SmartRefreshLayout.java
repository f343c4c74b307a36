// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.SmartRefreshLayout), written
// from the project's call sites. A ViewGroup holding one content view (the child given in XML or
// added in code), with a header above it and a footer below it. Pulling the content down past the
// header's height calls the refresh listener; pulling it up at its end past the footer's height, or
// scrolling it to its end while auto load-more is on, calls the load-more listener; autoRefresh()
// calls the refresh listener at once. finishRefresh/finishLoadMore end the busy state (after an
// optional delay) and slide the content back.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike the library, which also implements nested scrolling (NestedScrollingParent) so a
 * scrolling child can hand leftover scroll to it, this stub reacts only to raw touch events it
 * intercepts, and it reports states as plain int codes rather than the library's RefreshState
 * enum.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    public static final int STATE_NONE = 0;
    public static final int STATE_PULL_DOWN = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;
    public static final int STATE_REFRESH_FINISH = 4;
    public static final int STATE_REFRESH_FAILED = 5;
    public static final int STATE_PULL_UP = 6;
    public static final int STATE_RELEASE_TO_LOAD = 7;
    public static final int STATE_LOADING = 8;
    public static final int STATE_LOAD_FINISH = 9;
    public static final int STATE_NO_MORE_DATA = 10;

    private RefreshHeader header;
    private RefreshFooter footer;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private int state = STATE_NONE;
    private float offset;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- configuration ----

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) removeView(header.getView());
        header = newHeader;
        if (newHeader != null) addView(newHeader.getView());
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) removeView(footer.getView());
        footer = newFooter;
        if (newFooter != null) addView(newFooter.getView());
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    // ---- refresh / load more ----

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state == STATE_REFRESHING || state == STATE_LOADING) return false;
        ensureHeader();
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    private SmartRefreshLayout finishRefresh(int delayed, boolean success) {
        // The library keeps a finished header on screen for the duration returned by its onFinish
        // (about half a second for ClassicsHeader) before sliding back; this stub sets the finish
        // state, drops to STATE_NONE and starts the slide back right away.
        runOnMain(delayed, () -> {
            if (state != STATE_REFRESHING) return;
            setState(success ? STATE_REFRESH_FINISH : STATE_REFRESH_FAILED);
            state = STATE_NONE;
            animateOffset(0);
        });
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, false);
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true);
    }

    private SmartRefreshLayout finishLoadMore(int delayed, boolean noMore) {
        // As with finishRefresh, the library holds the footer's finished look for its onFinish
        // duration first; this stub starts sliding back at once.
        runOnMain(delayed, () -> {
            if (noMore) noMoreData = true;
            if (state != STATE_LOADING) {
                if (noMore && footer != null) footer.onStateChanged(STATE_NO_MORE_DATA);
                return;
            }
            setState(noMore ? STATE_NO_MORE_DATA : STATE_LOAD_FINISH);
            state = STATE_NONE;
            animateOffset(0);
        });
        return this;
    }

    private void startRefresh() {
        noMoreData = false;
        if (footer != null) footer.onStateChanged(STATE_NONE);
        setState(STATE_REFRESHING);
        animateOffset(headerHeight());
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        ensureFooter();
        setState(STATE_LOADING);
        animateOffset(-footerHeight());
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && loadMoreListener != null;
    }

    private void checkAutoLoadMore() {
        View content = getContent();
        if (state != STATE_NONE || dragging || !enableAutoLoadMore || !canLoadMore() || content == null) return;
        if (!content.canScrollVertically(1) && content.canScrollVertically(-1)) startLoadMore();
    }

    private void setState(int newState) {
        state = newState;
        if (header != null) header.onStateChanged(newState);
        if (footer != null) footer.onStateChanged(newState);
    }

    private void runOnMain(int delayed, Runnable r) {
        if (delayed <= 0 && Looper.myLooper() == Looper.getMainLooper()) r.run();
        else handler.postDelayed(r, Math.max(0, delayed));
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            detectDrag(ev);
        }
        return dragging;
    }

    /** Starts a drag once the finger has moved past the slop towards an edge the content sits at. */
    private void detectDrag(MotionEvent ev) {
        View content = getContent();
        if (dragging || content == null || state != STATE_NONE) return;
        float dy = ev.getY() - downY;
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            ensureHeader();
            dragging = true;
            downY += touchSlop;
        } else if (dy < -touchSlop && canLoadMore() && !content.canScrollVertically(1)) {
            ensureFooter();
            dragging = true;
            downY -= touchSlop;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
            return getContent() != null;
        }
        if (!dragging) {
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) detectDrag(ev);
            if (!dragging) return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float dy = (ev.getY() - downY) * 0.5f;
                if (state == STATE_NONE || state == STATE_PULL_DOWN || state == STATE_RELEASE_TO_REFRESH
                        || state == STATE_PULL_UP || state == STATE_RELEASE_TO_LOAD) {
                    if (dy > 0 && enableRefresh) {
                        setOffset(dy);
                        int next = dy >= headerHeight() ? STATE_RELEASE_TO_REFRESH : STATE_PULL_DOWN;
                        if (next != state) setState(next);
                    } else if (dy < 0 && canLoadMore()) {
                        setOffset(dy);
                        int next = -dy >= footerHeight() ? STATE_RELEASE_TO_LOAD : STATE_PULL_UP;
                        if (next != state) setState(next);
                    } else {
                        setOffset(0);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == STATE_RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (state == STATE_RELEASE_TO_LOAD && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadMore();
                } else {
                    if (state != STATE_REFRESHING && state != STATE_LOADING) setState(STATE_NONE);
                    animateOffset(0);
                }
                return true;
            default:
                return true;
        }
    }

    // ---- layout ----

    private View getContent() {
        // The library recognizes RefreshHeader and RefreshFooter views declared as XML children
        // and places them as header and footer; this stub treats the first child that is not the
        // header or footer set in code as the content, so a header declared in XML before the
        // content would be taken for it.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                return child;
            }
        }
        return null;
    }

    private void ensureHeader() {
        if (header == null) setRefreshHeader(new ClassicsHeader(getContext()));
    }

    private void ensureFooter() {
        if (footer == null) setRefreshFooter(new ClassicsFooter(getContext()));
    }

    private int headerHeight() {
        return header == null ? 0 : Math.max(header.getView().getMeasuredHeight(), 1);
    }

    private int footerHeight() {
        return footer == null ? 0 : Math.max(footer.getView().getMeasuredHeight(), 1);
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(value);
    }

    private void animateOffset(float target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (animator != null) animator.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContent();
        int w = 0;
        int h = 0;
        if (content != null) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            w = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            h = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int edgeSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int freeSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) header.getView().measure(edgeSpec, freeSpec);
        if (footer != null) footer.getView().measure(edgeSpec, freeSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        View content = getContent();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        if (header != null) {
            View v = header.getView();
            v.layout(left, top - v.getMeasuredHeight(), left + v.getMeasuredWidth(), top);
        }
        if (footer != null) {
            View v = footer.getView();
            v.layout(left, bottom, left + v.getMeasuredWidth(), bottom + v.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
