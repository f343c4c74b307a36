/*
 * A bottom-navigation tab that inflates an icon and a label into a vertical LinearLayout. XML
 * attributes, setColor and setDrawable fill two icon ids and two colours, and refresh applies the
 * one of each pair that matches the checked flag. Every setter that changes the checked flag,
 * colours or icons calls refresh, so the view shows the last values given.
 */
package com.belvinor.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.belvinor.R;

/**
 * 首页底部导航的一个 Tab：上图标、下文字，选中与未选中各有一套图标和文字颜色
 */
public class HomeBottomView extends LinearLayout {
    private ImageView imageView;
    private TextView nameView;

    /**
     * 0 表示未设置图标，此时切换选中状态不改动图标（例如图标由网络图片设置）
     */
    @DrawableRes
    private int normalDrawable;
    @DrawableRes
    private int checkedDrawable;
    private int normalColor;
    private int checkedColor;
    /**
     * Starts false, so a new tab shows its unchecked icon and colour.
     */
    private boolean checked;

    public HomeBottomView(Context context) {
        this(context, null);
    }

    public HomeBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.layout_home_bottom_view, this, true);
        imageView = findViewById(R.id.home_bottom_icon);
        nameView = findViewById(R.id.home_bottom_name);

        // Defaults are loaded first, so an attribute missing from the XML leaves them in place.
        normalColor = ContextCompat.getColor(context, R.color.gray_909090);
        checkedColor = ContextCompat.getColor(context, R.color.color_C89633);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeBottomView);
            String name = a.getString(R.styleable.HomeBottomView_hbv_name);
            if (name != null) {
                nameView.setText(name);
            }
            // 0 is the fallback id when the attribute is absent, and it matches the no-icon test
            // in refresh.
            normalDrawable = a.getResourceId(R.styleable.HomeBottomView_hbv_normalDrawable, 0);
            checkedDrawable = a.getResourceId(R.styleable.HomeBottomView_hbv_checkedDrawable, 0);
            normalColor = a.getColor(R.styleable.HomeBottomView_hbv_normalColor, normalColor);
            checkedColor = a.getColor(R.styleable.HomeBottomView_hbv_checkedColor, checkedColor);
            // The TypedArray must be recycled once read, and none of its values are used after
            // this.
            a.recycle();
        }
        refresh();
    }

    /**
     * 设置选中状态并刷新图标和文字颜色
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    /**
     * @param normalColor  未选中文字颜色（颜色资源）
     * @param checkedColor 选中文字颜色（颜色资源）
     */
    public void setColor(@ColorRes int normalColor, @ColorRes int checkedColor) {
        // Both arguments are colour resource ids, resolved here. Passing an already-resolved
        // colour value would be looked up as if it were a resource id.
        this.normalColor = ContextCompat.getColor(getContext(), normalColor);
        this.checkedColor = ContextCompat.getColor(getContext(), checkedColor);
        refresh();
    }

    /**
     * @param normalDrawable  未选中图标
     * @param checkedDrawable 选中图标
     */
    public void setDrawable(@DrawableRes int normalDrawable, @DrawableRes int checkedDrawable) {
        // Passing 0 for either state stops refresh from changing the image while the tab is in
        // that state.
        this.normalDrawable = normalDrawable;
        this.checkedDrawable = checkedDrawable;
        refresh();
    }

    /**
     * Only the text changes, and the colour stays as refresh last set it.
     */
    public void setName(String name) {
        nameView.setText(name);
    }

    public ImageView getImageView() {
        return imageView;
    }

    private void refresh() {
        int drawable = checked ? checkedDrawable : normalDrawable;
        if (drawable != 0) {
            imageView.setImageResource(drawable);
        }
        // The text colour is applied on every refresh, whether or not an icon is set.
        nameView.setTextColor(checked ? checkedColor : normalColor);
    }
}
