package com.belvinor.mvp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.ad.hybrid.AdHelperHybridList;
import com.belvinor.ad.template.NativeExpressListTemplate;
import com.belvinor.ad.template.NativeLiveListTemplate;
import com.belvinor.mvp.bean.AdFloatBean;
import com.belvinor.mvp.bean.DouYuBean;

import java.util.List;

/**
 * Game-live rooms in a paged grid: view type 2 rows hold a DouYuBean (room name, game name), type
 * 1 rows an ad object shown through the hybrid ad helper.
 * The page name (third argument) is not used by the rows.
 */
public class DouYuAdapter extends BaseMultiItemQuickAdapter<AdFloatBean, BaseViewHolder> implements LoadMoreModule {
    private final Context context;

    public DouYuAdapter(Context context, List<AdFloatBean> data, String className) {
        super(data);
        addItemType(1, R.layout.list_item_flot_native_ad);
        addItemType(2, R.layout.item_douyu_live);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AdFloatBean item) {
        if (helper.getItemViewType() == 2) {
            DouYuBean bean = (DouYuBean) item.getDataBean();
            helper.setText(R.id.item_douyu_live_title, bean.getRoom_name());
            helper.setText(R.id.item_douyu_live_game, bean.getGame_name());
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ViewGroup container = helper.getView(R.id.adContainer);
            AdHelperHybridList.Companion.show(item.getAdProviderType(), item.getDataBean(), container,
                    new NativeLiveListTemplate(activity, null), new NativeExpressListTemplate(activity, null), null);
        }
    }
}
