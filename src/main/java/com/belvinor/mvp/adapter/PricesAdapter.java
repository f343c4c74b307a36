/*
 * Shows VIP price options, each with a price, a product name, a struck-through old price and an
 * optional extra line. The option at selectedPosition is marked by setting the root layout's
 * selected state. convert passes each item to renderItem, which finds the item's position by
 * looking it up in the data list.
 */
package com.belvinor.mvp.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.mvp.bean.VipPricesInfo;
import com.belvinor.mvp.contract.VipPayContract;

import java.util.List;

public class PricesAdapter extends BaseQuickAdapter<VipPricesInfo, PricesAdapter.MyViewHolder> {

    private Activity activity;
    /**
     * Index into the data list of the marked option; 0 by default, so the first option starts
     * selected. setSelect only stores it, and rows reflect it when next bound.
     */
    private int selectedPosition = 0;
    private VipPayContract.Presenter presenter;
    private String payChannel;

    public PricesAdapter(Activity activity, List data, VipPayContract.Presenter presenter, String payChannel) {
        super(R.layout.vip_prices_item, data);
        this.activity = activity;
        this.presenter = presenter;
        this.payChannel = payChannel;
    }

    public void setSelect(int index) {
        this.selectedPosition = index;
    }

    @Override
    protected void convert(MyViewHolder helper, VipPricesInfo item) {
        renderItem(helper, item);
    }

    public class MyViewHolder extends BaseViewHolder {
        TextView oldPriceText;
        TextView priceText;
        TextView goodNameText;
        ConstraintLayout rootLayout;
        TextView extraText;

        public MyViewHolder(View itemView) {
            super(itemView);
            oldPriceText = itemView.findViewById(R.id.vip_prices_item_old_price);
            priceText = itemView.findViewById(R.id.vip_prices_item_price);
            goodNameText = itemView.findViewById(R.id.vip_prices_item_goodName);
            rootLayout = itemView.findViewById(R.id.vip_prices_item_root);

            extraText = itemView.findViewById(R.id.vip_prices_item_extra);
        }
    }

    protected void renderItem(MyViewHolder viewHolder, VipPricesInfo info) {

        // indexOf goes by equals, so if two entries compare equal both map to the first one's
        // index; an item not in the list gives -1 and matches no valid selection.
        if (selectedPosition == getData().indexOf(info)) {
            viewHolder.rootLayout.setSelected(true);
        } else {
            viewHolder.rootLayout.setSelected(false);
        }
        viewHolder.priceText.setText("￥" + info.getPrice());
        viewHolder.goodNameText.setText(info.getGoodName());
        viewHolder.oldPriceText.setText("原价 ￥" + info.getOldPrice());
        // The flags are set on each bind, replacing any others on that paint, and combine
        // strike-through with anti-aliasing so the old price is crossed out.
        viewHolder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // An empty or null extra hides the view, so a reused row never keeps text from another
        // item.
        if (TextUtils.isEmpty(info.getExtra())) {
            viewHolder.extraText.setVisibility(View.GONE);
        } else {
            viewHolder.extraText.setVisibility(View.VISIBLE);
            viewHolder.extraText.setText(info.getExtra());
        }

    }
}
