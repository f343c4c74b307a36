/*
 * Renders a grid of feedback image slots from a list of strings. The entry "default" becomes an
 * "add image" tile wired to the click listener passed at construction. Any other entry is loaded
 * as a picture with a delete button. Deleting reports the item's current list index through
 * DeleteListener, and the caller is left to change the data.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.commonlib.utils.ImageUtils;
import com.belvinor.R;

import java.util.List;

public class FBImgAdapter extends BaseQuickAdapter<String, FBImgAdapter.MyViewHolder> {

    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Optional and set after construction; it is checked at bind time, so it must be set before
     * rows are bound for their delete buttons to work.
     */
    private FBImgAdapter.DeleteListener deleteListener;
    public FBImgAdapter(Context context, List<String> data, View.OnClickListener clickListener) {
        super(R.layout.item_fbimg, data);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(MyViewHolder helper, String item) {
        bindImage(helper, item);
    }
    
    public void setDeleteListener(FBImgAdapter.DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    protected void bindImage(MyViewHolder helper, String item){
        // Calling equals on the literal keeps this check from failing on a null item; a null then
        // takes the picture branch.
        if("default".equals(item)){
            helper.addImageLayout.setVisibility(View.VISIBLE);
            helper.addImageLayout.setOnClickListener(clickListener);
            helper.pictureLayout.setVisibility(View.GONE);
        }else {
            ImageUtils.showImageDefault(context,helper.picture,item,R.drawable.square_logo_default);
            helper.addImageLayout.setVisibility(View.GONE);
            helper.pictureLayout.setVisibility(View.VISIBLE);
            // Rows bound while no listener is set get no delete handler from this call.
            if (this.deleteListener != null)
                helper.deleteButton.setOnClickListener(view -> FBImgAdapter.this.deleteItem(item, view));
        }
        Log.i("janus_test", "convert: item " + item);
    }

    private void deleteItem(String item, View view) {
        // The index is looked up at click time rather than bind time, so it follows any change to
        // the list since binding; equal strings resolve to the first match.
        this.deleteListener.delete(getData().indexOf(item));
    }

    public interface DeleteListener {
        void delete(int pos);
    }

    public class MyViewHolder extends BaseViewHolder {
        ImageView picture;
        ImageView deleteButton;
        LinearLayout addImageLayout;
        RelativeLayout pictureLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.picture = (ImageView) itemView.findViewById(R.id.fbimg_picture);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.fbimg_del);
            this.addImageLayout = (LinearLayout) itemView.findViewById(R.id.fbcontent_add_img_llt);
            this.pictureLayout = (RelativeLayout) itemView.findViewById(R.id.fbimg_picture_layout);
        }
    }
}
