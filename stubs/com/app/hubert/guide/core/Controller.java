// Stand-in for NewbieGuide (com.app.hubert.guide.core.Controller), written from the project's call
// sites. show() puts a dimmed overlay over the activity's content, with the page's layout on top,
// its highlighted views left clear and each RelativeGuide layout beside its view; a tap moves to
// the next page and after the last one removes the overlay. A guide is shown at most showCounts
// times per label; the count is kept in the SharedPreferences file "NewbieGuide".
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Builder builder;
    private GuideLayout overlay;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Activity activity = builder.activity;
        if (overlay != null || activity.isFinishing() || builder.pages.isEmpty()) return;
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int shown = prefs.getInt(builder.label, 0);
        if (shown >= builder.showCounts) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        prefs.edit().putInt(builder.label, shown + 1).apply();
        overlay = new GuideLayout(activity);
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pageIndex = 0;
        overlay.showPage(builder.pages.get(0));
        if (builder.listener != null) builder.listener.onShowed(this);
    }

    public void remove() {
        if (overlay == null) return;
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) parent.removeView(overlay);
        overlay = null;
        if (builder.listener != null) builder.listener.onRemoved(this);
    }

    private void next() {
        if (overlay == null) return;
        if (++pageIndex < builder.pages.size()) overlay.showPage(builder.pages.get(pageIndex));
        else remove();
    }

    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private GuidePage page;

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setClickable(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setOnClickListener(v -> next());
        }

        void showPage(GuidePage newPage) {
            page = newPage;
            removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (page.getLayoutRes() != 0) inflater.inflate(page.getLayoutRes(), this, true);
            post(() -> {
                for (HighLight h : page.getHighLights()) {
                    RelativeGuide guide = h.relativeGuide != null ? h.relativeGuide
                            : h.options != null ? h.options.relativeGuide : null;
                    if (guide != null) placeGuide(inflater.inflate(guide.layout, this, false), guide, rectOf(h.view));
                }
            });
            invalidate();
        }

        private void placeGuide(View view, RelativeGuide guide, RectF r) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            switch (guide.gravity) {
                case Gravity.TOP:
                    lp.gravity = Gravity.BOTTOM | Gravity.START;
                    lp.leftMargin = (int) r.left;
                    lp.bottomMargin = (int) (getHeight() - r.top + guide.padding);
                    break;
                case Gravity.LEFT:
                    lp.gravity = Gravity.TOP | Gravity.END;
                    lp.topMargin = (int) r.top;
                    lp.rightMargin = (int) (getWidth() - r.left + guide.padding);
                    break;
                case Gravity.RIGHT:
                    lp.gravity = Gravity.TOP | Gravity.START;
                    lp.topMargin = (int) r.top;
                    lp.leftMargin = (int) (r.right + guide.padding);
                    break;
                default:
                    lp.gravity = Gravity.TOP | Gravity.START;
                    lp.leftMargin = (int) r.left;
                    lp.topMargin = (int) (r.bottom + guide.padding);
                    break;
            }
            addView(view, lp);
        }

        /** The view's bounds in this overlay's coordinates. */
        private RectF rectOf(View view) {
            int[] mine = new int[2];
            int[] its = new int[2];
            getLocationInWindow(mine);
            view.getLocationInWindow(its);
            float left = its[0] - mine[0];
            float top = its[1] - mine[1];
            return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB2000000);
            if (page == null) return;
            for (HighLight h : page.getHighLights()) {
                if (h.view == null) continue;
                RectF r = rectOf(h.view);
                // Each highlight is cut out as a rounded rectangle with corner radius round,
                // whatever its shape field says, in this stub; NewbieGuide draws each highlight by
                // its shape (circle, oval, rectangle or rounded rectangle).
                canvas.drawRoundRect(r, h.round, h.round, clear);
                if (h.options != null && h.options.onHighlightDrewListener != null) {
                    h.options.onHighlightDrewListener.onHighlightDrew(canvas, r);
                }
            }
        }
    }
}
