/*
 * Binds a mixed list of native ad rows and TV channel rows, choosing the layout from each item's
 * type: 1 for an ad and 2 for a channel. Ad rows hand their data bean to AdHelperHybridList
 * together with listeners that report exposures and clicks. An ad row is removed from the list
 * when the ad's own callback fires or when its close button is tapped. Channel rows show a name, a
 * subtitle and a logo, which can be derived from the channel key. They also show optional delete
 * and preview buttons; delete opens a confirmation dialog that removes the favourite and posts a
 * FavRefreshInfo event, and the preview button opens NewYuGaoActivity.
 */
package com.belvinor.mvp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.commonlib.utils.ImageUtils;
import com.commonlib.utils.NetworkUtils;
import com.commonlib.utils.TVToast;
import com.ifmvo.togetherad.core.helper.AdHelperNativePro;
import com.ifmvo.togetherad.core.listener.NativeExpressListener;
import com.ifmvo.togetherad.core.listener.NativeViewListener;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.ad.AdProviderType;
import com.belvinor.ad.TogetherAdControl;
import com.belvinor.ad.TogetherData;
import com.belvinor.ad.hybrid.AdHelperHybridList;
import com.belvinor.ad.template.NativeExpressListTemplate;
import com.belvinor.ad.template.NativeLiveListTemplate;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.FavRefreshInfo;
import com.belvinor.mvp.bean.AdFloatBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.view.activity.NewYuGaoActivity;
import com.belvinor.mvp.view.dialog.CommonHintDialog;
import com.belvinor.utils.ModelPares;
import com.belvinor.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public class LiveListAdapter extends BaseMultiItemQuickAdapter<AdFloatBean, LiveListAdapter.MyViewHolder> {
    // Subtitles overriding the model's subtitle, keyed by channel key
    private final HashMap<String, String> hashMap = new HashMap<>();
    private CommonHintDialog hintDialog;
    private boolean showImg = true;
    private boolean showDelBtn = false;
    /**
     * Records the ads that have been shown, keyed as provider type, an underscore, then the item
     * id. The value is always 1, and clearAdvStatus empties the map.
     */
    private HashMap<String, Integer> adStatus = new HashMap<>();
    private Activity activity;
    private String pageName;
    private String listType;
    /**
     * Passed to the preview page as an extra. For the "fav" list type, openYugaoPage overwrites it
     * with the model's own index, and that value stays for later taps.
     */
    private int currentItemIndex;
    private boolean hideYugaoBtn = false;

    /**
     * Television ids, as strings, of channels that show the custom label. Such channels have their
     * subtitle blanked.
     */
    private Set<String> label;

    /**
     * The items' own item type selects the layout that is registered below. The label set is kept
     * by reference rather than copied.
     */
    public LiveListAdapter(Activity activity, List<AdFloatBean> data, String pageName, String listType,
                           int currentItemIndex, boolean hideYugaoBtn, Set<String> label) {
        super(data);
        addItemType(1, R.layout.list_item_flot_native_ad);
        addItemType(2, R.layout.live_list_item);
        this.activity = activity;
        this.pageName = pageName;
        this.listType = listType;
        this.currentItemIndex = currentItemIndex;
        this.hideYugaoBtn = hideYugaoBtn;
        this.label = label;
    }

    public void setShowDelBtn(boolean showDelBtn) {
        this.showDelBtn = showDelBtn;
    }

    public void setLabel(Set<String> label) {
        this.label = label;
    }

    /**
     * Drops all ad exposure records, for example before the list is reloaded.
     */
    public void clearAdvStatus() {
        if (adStatus != null) {
            adStatus.clear();
        }
    }

    @Override
    protected void convert(LiveListAdapter.MyViewHolder helper, AdFloatBean item) {
        bindItem(helper, item);
    }

    /**
     * Dispatches on the holder's view type, so a row's item type must match the layout registered
     * for it in the constructor.
     */
    protected void bindItem(LiveListAdapter.MyViewHolder helper, AdFloatBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                // With no activity, nothing in an ad row is bound.
                if (activity != null) {
                    final Object dataBean = item.getDataBean();

                    // Used for ads rendered from native views; an exposure marks adStatus and
                    // sends the exposure reports under a fixed placement name.
                    NativeViewListener listener = new NativeViewListener() {
                        @Override
                        public void onAdExposed(@Nullable String s) {
                            adStatus.put(item.getAdProviderType() + "_" + item.get_id(), 1);
                            TogetherData.INSTANCE.reportExposure(activity, pageName, "直播页列表信息流");
                            TogetherData.INSTANCE.reportAdExposure(activity, "直播页列表信息流", s);
                            TogetherAdControl.INSTANCE.log("直播页列表信息流", s);
                        }


                        @Override
                        public void onAdClicked(@Nullable String t) {
                            TogetherData.INSTANCE.reportClick(activity, pageName, "直播页列表信息流");
                            TogetherData.INSTANCE.reportAdClick(activity, "直播页列表信息流", t);
                        }
                    };
                    // Used for express ads. Only render success and click do any work: render
                    // success counts as an exposure, just as onAdExposed does, and the other
                    // callbacks are empty.
                    NativeExpressListener expressListener = new NativeExpressListener() {
                        @Override
                        public void onAdStartRequest(@Nullable String s) {
                        }

                        @Override
                        public void onAdFailed(@Nullable String s, @Nullable String s1) {
                        }

                        @Override
                        public void onAdFailedAll(@Nullable String s) {

                        }

                        @Override
                        public void onAdRenderSuccess(@Nullable String s, @Nullable Object o) {
                            adStatus.put(item.getAdProviderType() + "_" + item.get_id(), 1);
                            TogetherData.INSTANCE.reportExposure(activity, pageName, "直播页列表信息流");
                            TogetherData.INSTANCE.reportAdExposure(activity, "直播页列表信息流", s);
                            TogetherAdControl.INSTANCE.log("直播页列表信息流", s);
                        }

                        @Override
                        public void onAdRenderFail(@Nullable String s, @Nullable Object o) {
                        }

                        @Override
                        public void onAdShow(@Nullable String s, @Nullable Object o) {
                        }

                        @Override
                        public void onAdClicked(@Nullable String s, @Nullable Object o) {
                            TogetherData.INSTANCE.reportClick(activity, pageName, "直播页列表信息流");
                            TogetherData.INSTANCE.reportAdClick(activity, "直播页列表信息流", s);
                        }

                        @Override
                        public void onAdClosed(@Nullable String s, @Nullable Object o) {
                        }
                    };
                    NativeExpressListTemplate expressTemplate = new NativeExpressListTemplate(activity, expressListener);
                    // The template's callback removes this ad row, so the row disappears when the
                    // ad itself asks to be removed.
                    NativeLiveListTemplate template = new NativeLiveListTemplate(activity, s -> removeAdItemOnCallback(item, dataBean, s));

                    String adProviderType = item.getAdProviderType();
                    // Only the CSJ and GroMore provider types get the adapter's own close button;
                    // for any other type the button is hidden.
                    if (AdProviderType.CSJ.getType().equals(adProviderType) || AdProviderType.GroMore.getType().equals(adProviderType)) {
                        helper.adClose.setVisibility(View.VISIBLE);
                    } else {
                        helper.adClose.setVisibility(View.GONE);
                    }
                    AdHelperHybridList.Companion.show(adProviderType, dataBean, helper.adContainer, template, expressTemplate, listener);

                    helper.adClose.setOnClickListener(v -> {
                        onCloseAdClicked(item, dataBean, v);
                    });
                }
                break;
            case 2:
                try {
                    // The cast fails if a type 2 item does not hold a TvModel; the catch below
                    // then skips the rest of the binding.
                    final TvModel dataBean = (TvModel) item.getDataBean();
                    helper.title.setText(dataBean.getName());

                    // A labelled channel shows an empty subtitle, and the custom label is made
                    // visible further down.
                    if (label != null && label.contains(String.valueOf(dataBean.televisionId))) {
                        helper.content.setText("");
                    } else {
                        helper.content.setText(dataBean.getSubtitle());
                    }

                    // An entry supplied through setHashMap replaces the subtitle, even for a
                    // labelled channel.
                    if (hashMap.get(dataBean.getKey()) != null) {
                        helper.content.setText(hashMap.get(dataBean.getKey()));
                    }

                    if (showImg) {

                        // An icon value that contains "http" is loaded as a URL. Otherwise the
                        // default logo is shown first, and a URL may then be built from the key.
                        if (dataBean.getIcon() != null && dataBean.getIcon().contains("http")) {
                            ImageUtils.showImageDefault(activity, helper.logo, dataBean.getIcon(), R.drawable.channel_logo_default);
                        } else {
                            ImageUtils.showImageDefault(activity, helper.logo, R.drawable.channel_logo_default);
                            // No icon URL: derive the logo URL from the channel key
                            if (!TextUtils.isEmpty(dataBean.getKey())) {
                                String key = dataBean.getKey();
                                // A key with a dash uses its second segment as the logo file name;
                                // for example "BTV-BTV1" splits into "BTV" and "BTV1", and
                                // "BTV1.jpg" is loaded. A key with no dash keeps the default logo.
                                if (key.contains("-")) {
                                    // This key has three segments, so taking the second one alone
                                    // would lose the "PLUS" part.
                                    if (key.equals("CCTV-CCTV5-PLUS")) {
                                        key = "http://static.tvmao.com/channel/logo/CCTV5-PLUS.jpg";
                                    } else {
                                        key = "http://static.tvmao.com/channel/logo/" + key.split("-")[1] + ".jpg";
                                    }
                                    ImageUtils.showImageDefault(activity, helper.logo, key, R.drawable.channel_logo_default);
                                }

                                if (key.equals("SHHAI-DONGFANG1")) {
                                    String url = "http://static.tvmao.com/channel/logo/" + "DONGFANG1" + ".jpg";
                                    ImageUtils.showImageDefault(activity, helper.logo, url, R.drawable.channel_logo_default);
                                }
                            }
                        }
                    } else {
                        helper.logo.setVisibility(View.GONE);
                    }

                    if (showDelBtn) {
                        helper.favDelImage.setVisibility(View.VISIBLE);
                    } else {
                        helper.favDelImage.setVisibility(View.GONE);
                    }

                    // The preview button needs a column code accepted by Utils.isYsOrWsOrAre and
                    // must not have been hidden through the constructor.
                    if (Utils.isYsOrWsOrAre(dataBean.getColumnFileCode()) && !hideYugaoBtn) {
                        helper.yugaoBtn.setVisibility(View.VISIBLE);

                    } else {
                        helper.yugaoBtn.setVisibility(View.GONE);
                    }

                    if (label != null && label.contains(String.valueOf(dataBean.televisionId))) {
                        helper.customLabel.setVisibility(View.VISIBLE);
                    } else {
                        helper.customLabel.setVisibility(View.GONE);
                    }

                    // Listeners are set again on every bind so that a recycled holder acts on the
                    // model now bound to it.
                    helper.yugaoBtn.setOnClickListener(view -> openYugaoPage(item, dataBean, view));
                    helper.favDelImage.setOnClickListener(view -> showDeleteFavDialog(dataBean, view));
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Returns Unit because the template's callback is a Kotlin function. The ad is destroyed in
     * every case, but the row is removed only if the item is still in the list; getItemPosition
     * gives a negative value when it is not.
     */
    private Unit removeAdItemOnCallback(AdFloatBean item, Object dataBean, String s) {
        int position = getItemPosition(item);
        AdHelperNativePro.Companion.destroyAd(dataBean);
        if (position >= 0) {
            getData().remove(position);
            notifyItemRemoved(position);
        }
        return null;
    }

    /**
     * Does the same as removeAdItemOnCallback, for taps on the adapter's own close button.
     */
    private void onCloseAdClicked(AdFloatBean item, Object dataBean, View v) {
        int position = getItemPosition(item);
        AdHelperNativePro.Companion.destroyAd(dataBean);
        if (position >= 0) {
            getData().remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Stops with a toast when there is no network. Otherwise the tapped row's adapter position
     * becomes the TV index passed to the preview page.
     */
    private void openYugaoPage(AdFloatBean item, TvModel model, View v) {

        boolean network = NetworkUtils.checkNetwork(TvMainApplication.APPLICTIONCONTEXT.getApplicationContext());
        if (!network) {
            TVToast.show(activity, "网络链接异常,请检查后再试");
            return;
        }
        int tvIndex = getItemPosition(item);
        // Favourites keep their own position in the original lists
        if (listType.equals("fav")) {
            currentItemIndex = model.getCurrentItemIndex();
            tvIndex = model.getCurrentTvIndex();
        }

        // The model goes along as an extra, so TvModel must be Serializable or Parcelable.
        Intent intent = new Intent(activity, NewYuGaoActivity.class);
        intent.putExtra("model", model);
        intent.putExtra("className", pageName + "_预告");
        intent.putExtra("currentItemIndex", currentItemIndex);
        intent.putExtra("currentTvIndex", tvIndex);
        getContext().startActivity(intent);

        TD.INSTANCE.report(activity, "按钮点击", "进入预告页", pageName);
    }

    /**
     * A null model opens no dialog. The dialog is kept in hintDialog so that both button callbacks
     * can dismiss it.
     */
    private void showDeleteFavDialog(TvModel model, View view) {
        if (model != null) {
            String message = "确定删除<" + model.getName() + ">频道吗？";
            // The first button only closes the dialog, and the second one removes the favourite.
            hintDialog = new CommonHintDialog(activity, "提示", message, "取消", "确定", view1 -> dismissHintDialog(view1), view1 -> removeFavorite(model, view1));
            hintDialog.show();
        }
    }

    /**
     * Removes the favourite through ModelPares, then posts FavRefreshInfo so that subscribers
     * reload their lists, then closes the dialog if it is still showing.
     */
    private void removeFavorite(TvModel model, View view) {
        ModelPares.getInstance().removeFav(model, activity);
        EventBus.getDefault().post(new FavRefreshInfo());
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
    }

    private void dismissHintDialog(View v) {
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
    }

    /**
     * One holder type serves both layouts. A view id that the inflated layout lacks leaves its
     * field null, so each branch of bindItem touches only its own layout's views.
     */
    public class MyViewHolder extends BaseViewHolder {
        ImageView logo;
        TextView title;
        TextView content;
        ImageView yugaoBtn;
        ImageView favDelImage;
        ImageView customLabel;
        private ViewGroup adContainer;
        ImageView adClose;

        public MyViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.live_list_item_logo);
            favDelImage = view.findViewById(R.id.fav_del_image);
            title = view.findViewById(R.id.live_list_item_title);
            content = view.findViewById(R.id.live_list_item_content);
            yugaoBtn = view.findViewById(R.id.live_list_item_yugao);
            adContainer = view.findViewById(R.id.adContainer);
            adClose = view.findViewById(R.id.ad_close);
            customLabel = view.findViewById(R.id.custom_label);
        }
    }

    /**
     * Merges the given entries into the subtitle overrides. Existing keys are replaced and no
     * entries are ever removed; the caller must call notify itself to redraw rows that are already
     * bound.
     */
    public void setHashMap(HashMap<String, String> hashMap) {
        this.hashMap.putAll(hashMap);
    }

    /**
     * When false, bindItem hides the logo view.
     */
    public void setShowImg(boolean showImg) {
        this.showImg = showImg;
    }
}
