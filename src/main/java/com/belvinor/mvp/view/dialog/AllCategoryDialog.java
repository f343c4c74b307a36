/*
 * Shows a top-anchored, full-width panel with a three-column grid of category names and highlights
 * the one passed to show. Callers set the name list with setCategory_name and a Listener before
 * the first show(String). The grid adapter is built once in onCreate from those fields, and later
 * show calls only push the new selection into it. Tapping an item reports its position to the
 * listener and then dismisses; the close button only dismisses.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.commonlib.utils.PreferencesUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.mvp.adapter.HomeLiveAllCategoryAdapter;
import com.belvinor.utils.ResourcesUtils;
import com.zhihu.matisse.internal.ui.widget.MediaGridInset;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AllCategoryDialog extends Dialog {

    private Context context;

    /**
     * Read once, when initViews builds the adapter, so a list set after the first show is not
     * picked up here.
     */
    private List<String> category_name;
    /**
     * Name of the category to highlight; it starts as an empty string and is replaced on each
     * show(String).
     */
    private String category_1 = "";

    private ConstraintLayout allCategoryLayout;
    private RecyclerView recyclerView;
    private ImageView close;
    private HomeLiveAllCategoryAdapter adapter;

    private Listener listener;

    public interface Listener {
        void onChangeListener(int pos);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public AllCategoryDialog(Context context) {
        super(context, R.style.dialog_custom);
        this.context = context;
    }

    public void setCategory_name(List<String> category_name) {
        this.category_name = category_name;
    }

    /**
     * On the first call show() creates the dialog and onCreate builds the adapter from category_1;
     * the adapter block below then sets the same name again, and on later calls it alone updates
     * the highlight and redraws the grid.
     */
    public void show(String category_1) {
        this.category_1 = category_1;
        if (!isShowing()) {
            show();
        }
        if (adapter != null) {
            adapter.setCategoryName(category_1);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.anim_dialog);
        // A dim amount of 0 leaves the content behind the panel undimmed.
        window.setDimAmount(0);
        setContentView(R.layout.home_live_all_category_dialog);
        // Applied after setContentView so the window spans the full width and takes only the
        // height of its content.
        window.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        close = findViewById(R.id.dialog_all_category_close);
        recyclerView = findViewById(R.id.dialog_all_category_recyclerview);
        allCategoryLayout = findViewById(R.id.dialog_all_category_layout);

        // A stored "page_top_type" of 0, which is also the default when nothing is stored, gives a
        // plain color background; any other value uses the skin drawable.
        if (PreferencesUtil.getInstance().getInt("page_top_type", 0) == 0) {
            allCategoryLayout.setBackgroundColor(ResourcesUtils.getColor(context, R.color.skin_top_title_bg));
        } else {
            allCategoryLayout.setBackground(ResourcesUtils.getDrawable(context, R.drawable.skin_all_category_bg));
        }

        // The grid has 3 columns, and the inset decoration is given the same span count of 3 with
        // a spacing of 20.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new HomeLiveAllCategoryAdapter(category_name, category_1);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new MediaGridInset(3, 20, false));
        //adapter的点击事件
        adapter.setOnItemClickListener(this::onItemClick);
        RxView.clicks(close).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onCloseClicked);
    }

    /**
     * The listener gets the adapter position before the dialog closes, so a caller can act on the
     * choice while the panel is still on screen.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (listener != null) {
            listener.onChangeListener(position);
        }
        dismiss();
    }

    /**
     * The close clicks are throttled to one per two seconds, and the isShowing check skips dismiss
     * when the dialog is already hidden.
     */
    private void onCloseClicked(Object event) throws Exception {
        if (isShowing()) {
            dismiss();
        }
    }
}
