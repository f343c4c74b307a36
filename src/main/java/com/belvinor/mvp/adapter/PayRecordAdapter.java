/*
 * Binds payment records (VipOrderSnInfo) into pay_record_item rows that show a product name, pay
 * time, amount and payment status. The adapter also implements BRVAH's LoadMoreModule for paged
 * loading.
 */
package com.belvinor.mvp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.mvp.bean.VipOrderSnInfo;

import java.util.List;

public class PayRecordAdapter extends BaseQuickAdapter<VipOrderSnInfo, PayRecordAdapter.MyViewHolder> implements LoadMoreModule {
    private Context context;
    @Override
    protected void convert(@NonNull MyViewHolder holder, VipOrderSnInfo item) {
        bindPayRecord(holder, item);
    }

    public PayRecordAdapter(Context context, List<VipOrderSnInfo> data) {
        super(R.layout.pay_record_item, data);
        this.context = context;
    }

    protected void bindPayRecord(MyViewHolder holder, VipOrderSnInfo bean) {
        holder.contentText.setText(bean.getGoodName());
        holder.dateText.setText(bean.getPayTime());
        holder.priceText.setText(bean.getAmount());
        // Only a payStatus of 1 counts as success. Any other value, such as 0 or 2, shows the
        // failure label tinted with color_F2939B.
        if (bean.getPayStatus()==1){
            holder.statusText.setText("支付成功");
            // Restores the colour read from the layout, because a recycled row may still carry the
            // failure tint from an earlier record.
            holder.statusText.setTextColor(holder.statusDefaultColors);
        }else {
            holder.statusText.setText("支付失败");
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_F2939B));
        }
    }
    public class MyViewHolder extends BaseViewHolder {
        TextView contentText;
        TextView dateText;
        TextView priceText;
        TextView statusText;
        /**
         * Holds the status view's colours as inflated, captured once per holder so that success
         * rows can return to them.
         */
        ColorStateList statusDefaultColors;
        public MyViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.pay_record_item_content);
            dateText=(TextView) itemView.findViewById(R.id.pay_record_item_date);
            priceText=(TextView) itemView.findViewById(R.id.pay_record_item_price);
            statusText=(TextView) itemView.findViewById(R.id.pay_record_item_price_status);
            // The load-more footer has no status view.
            statusDefaultColors = statusText == null ? null : statusText.getTextColors();
        }
    }
}
