/*
 * A FrameLayout that inflates its title-bar layout into itself and exposes the three inflated
 * children through getters, so callers style them directly. All three constructors lead to init,
 * which also sets a 48dp minimum height and makes the back button finish the Activity found by
 * unwrapping the view's context.
 */
package com.belvinor.weiget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.R;

/**
 * 通用标题栏：左侧返回按钮（默认关闭所在 Activity）、居中标题、右侧文字按钮
 */
public class TvTitleBar extends FrameLayout {
    private ImageView ivReturn;
    private TextView tvTitle;
    private TextView tvRight;

    public TvTitleBar(Context context) {
        this(context, null);
    }

    public TvTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot set to true, the layout's views become children of this FrameLayout,
        // which is why findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_tv_title_bar, this, true);
        // Converts 48dp to pixels; at density 2.0 this gives 96px, and the cast truncates any
        // fraction.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        ivReturn = findViewById(R.id.title_bar_return);
        tvTitle = findViewById(R.id.title_bar_title);
        tvRight = findViewById(R.id.title_bar_right);
        // Callers can replace this behaviour through getIvReturn().setOnClickListener, because
        // setting a new listener replaces this one.
        ivReturn.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
    }

    private static Activity findActivity(Context context) {
        // A view's context may be a wrapper around the Activity, so the loop walks getBaseContext
        // until it finds one. It returns null for a non-Activity chain, and the back button then
        // does nothing.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public ImageView getIvReturn() {
        return ivReturn;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public String getTvTitleText() {
        return tvTitle.getText().toString();
    }

    public void setTvTitleText(String title) {
        tvTitle.setText(title);
    }
}
