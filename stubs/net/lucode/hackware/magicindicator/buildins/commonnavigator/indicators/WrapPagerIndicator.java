// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.
// indicators.WrapPagerIndicator): a filled rounded box behind the selected title's text (the title
// width, a few dp above and below the text) that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class WrapPagerIndicator extends View implements IPagerIndicator {
    private int roundRadius;
    private int fillColor = Color.LTGRAY;
    private final int verticalPadding;
    private List<RectF> titles = new ArrayList<>();
    private List<RectF> contents = new ArrayList<>();
    private int position;
    private float positionOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public WrapPagerIndicator(Context context) {
        super(context);
        verticalPadding = UIUtil.dip2px(context, 6);
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<RectF> titleBounds, List<RectF> contentBounds) {
        titles = titleBounds;
        contents = contentBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The real WrapPagerIndicator's onPageSelected does nothing, but this stub moves the box
        // to the selected page when no scroll offset is pending.
        if (positionOffset == 0f) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.isEmpty()) return;
        int current = Math.min(Math.max(position, 0), titles.size() - 1);
        int next = Math.min(current + 1, titles.size() - 1);
        RectF a = titles.get(current);
        RectF b = titles.get(next);
        RectF ca = contents.get(current);
        RectF cb = contents.get(next);
        float f = positionOffset;
        // The box spans the title's whole bounds horizontally in this stub, while the real
        // WrapPagerIndicator spans the text bounds widened by a horizontal padding.
        box.set(a.left + (b.left - a.left) * f,
                ca.top - verticalPadding + (cb.top - ca.top) * f,
                a.right + (b.right - a.right) * f,
                ca.bottom + verticalPadding + (cb.bottom - ca.bottom) * f);
        paint.setColor(fillColor);
        canvas.drawRoundRect(box, roundRadius, roundRadius, paint);
    }
}
