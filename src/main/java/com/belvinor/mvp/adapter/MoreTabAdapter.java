/*
 * Binds tab entries that show a title and content text. Each entry's icon is loaded as the
 * background of the row's root layout through a Glide CustomTarget. The target is kept on the
 * holder, so rebinding a recycled holder first cancels the load left over from the previous item.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.commonlib.utils.ImageUtils;
import com.belvinor.R;
import com.belvinor.mvp.bean.ItemManage;

import java.util.List;

public class MoreTabAdapter extends BaseQuickAdapter<ItemManage, MoreTabAdapter.MyViewHolder>{
    public static final int INNER = 1;
    public static final int TASK_CENTER = 2;
    public static final int FREE_ADV = 3;
    public static final int EXTERNAL = 4;
    public static final int MINI_GAME = 5;

    private Context context;
    private RecyclerView recyclerView;

    @Override
    protected void convert(MyViewHolder holder, ItemManage item) {

        bindItem(holder,item);
    }

    public MoreTabAdapter(Context context, List<ItemManage> list, RecyclerView recyclerView) {
        super(R.layout.layout_more_tab_item, list);
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * The text is set at once, and the background arrives later through the target.
     */
    protected void bindItem(MyViewHolder helper, ItemManage model){
        helper.title.setText(model.getName());
        helper.content.setText(model.getContent());

        // Load the icon as the item's background
        if (helper.target != null) {
            Glide.with(context).clear(helper.target);
        }
        CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The loaded bitmap becomes the background of the whole row rather than of an
                // ImageView.
                helper.root.setBackground(new BitmapDrawable(getContext().getResources(), resource));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // When Glide clears the target, the placeholder is restored so that the released
                // bitmap is no longer drawn.
                helper.root.setBackground(placeholder);
            }
        };
        // Kept so that the next bind of this holder can clear it.
        helper.target = target;
        ImageUtils.showTarget(context,target,model.getIcon(), R.drawable.hor_logo_default);
    }

    /**
     * The target field starts as null, so the first bind has nothing to clear.
     */
    public static class MyViewHolder extends BaseViewHolder {
        TextView title;
        TextView content;
        ConstraintLayout root;
        CustomTarget<Bitmap> target;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.more_tab_item_title);
            content = view.findViewById(R.id.more_tab_item_content);
            root = view.findViewById(R.id.more_tab_item_root);
        }
    }
}
