/*
 * Fills a play-page channel list that mixes ad rows (item type 1) with channel rows (item type 2),
 * both wrapped in AdFloatBean. Ad rows pass the bean's ad object to AdHelperHybridList along with
 * two templates and listeners; the listeners report exposures and clicks and record each exposed
 * ad in exposedAds. An ad row is removed when its close view is clicked or when the live
 * template's callback fires. Channel rows show a name, subtitle, logo, favorite label and favorite
 * toggle, and the row whose name equals the title from setSelectTitle is highlighted.
 */
package com.belvinor.mvp.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.commonlib.utils.ImageUtils;
import com.commonlib.utils.PreferencesUtil;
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
import com.belvinor.constant.Const;
import com.belvinor.constant.ConstParams;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.FavRefreshInfo;
import com.belvinor.mvp.bean.AdFloatBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.utils.ModelPares;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public class PlayChannelAdapter extends BaseMultiItemQuickAdapter<AdFloatBean, PlayChannelAdapter.MyViewHolder> {

    private Activity activity;
    /**
     * Keyed by TvModel key. A non-null entry replaces that row's subtitle.
     */
    private final HashMap<String, String> subtitleOverrides = new HashMap<>();
    /**
     * Passed as the className argument of every exposure, click and favorite report.
     */
    private String className = "";
    /**
     * Holds string forms of televisionId values. A null set means no row counts as a favorite.
     */
    private Set<String> favoriteIds;
    /**
     * Never null, because setSelectTitle turns null into an empty string, so the equals check in
     * bindItem cannot throw.
     */
    private String selectedTitle = "";

    @Override
    protected void convert(@NonNull MyViewHolder viewHolder, AdFloatBean item) {
        bindItem(viewHolder, item);
    }

    public PlayChannelAdapter(Activity activity, List<AdFloatBean> data, Set<String> favoriteIds) {
        super(data);
        this.activity = activity;
        // These type numbers must match AdFloatBean.getItemType. bindItem handles only types 1 and
        // 2.
        addItemType(1, R.layout.list_item_flot_native_ad);
        addItemType(2, R.layout.play_channel_item);
        this.favoriteIds = favoriteIds;
        // Read once here, so a later change to the preference applies only to a newly built
        // adapter. The field initializer at the end of the class runs before this constructor
        // body, so it does not overwrite this value.
        adolescentMode = PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE,false);
    }

    public void setSelectTitle(String title) {
        this.selectedTitle = title != null ? title : "";
    }

    /**
     * Empties the record of exposed ads that the listeners below fill in.
     */
    public void clearAdv(){
        exposedAds.clear();
    }
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Merges rather than replaces, so keys from earlier calls stay until a later call overwrites
     * the same key.
     */
    public void setHashMap(HashMap<String, String> hashMap) {
        subtitleOverrides.putAll(hashMap);
    }

    protected void bindItem(MyViewHolder holder, AdFloatBean bean) {
        int type = bean.getItemType();
        if (type==1){
            // The templates and listeners need the activity, so an ad row bound without one is
            // left unbound.
            if (activity==null){
                return;
            }
            AdFloatBean itemData=bean;
            Object objectNewTask = itemData.getDataBean();
            // Exposure path for ads shown as native views. It records the ad under
            // providerType_id, then reports through both TogetherData calls and logs through
            // TogetherAdControl.
            NativeViewListener viewListener=new NativeViewListener() {
                @Override
                public void onAdExposed(@NonNull String providerName) {
                    exposedAds.put(itemData.getAdProviderType()+"_"+itemData.get_id(),1);
                    TogetherData.INSTANCE.reportExposure(activity, className, "播放页列表信息流");
                    TogetherData.INSTANCE.reportAdExposure(activity, "播放页列表信息流", providerName);
                    TogetherAdControl.INSTANCE.log("播放页列表信息流",providerName);
                }
                @Override
                public void onAdClicked(@NonNull String providerName) {
                    TogetherData.INSTANCE.reportClick(activity, className, "播放页列表信息流");
                    TogetherData.INSTANCE.reportAdClick(activity, "播放页列表信息流", providerName);
                }
            };
            // Express ads count as exposed when rendering succeeds, and they get the same record
            // and reports as the native path. The other callbacks here do nothing.
            NativeExpressListener expressListener=new NativeExpressListener() {
                @Override
                public void onAdStartRequest(@NonNull String providerName) {
                }

                @Override
                public void onAdClosed(@NonNull String providerName, Object nativeExpressViewList) {
                }
                @Override
                public void onAdRenderSuccess(@NonNull String providerName, Object adView) {
                    exposedAds.put(itemData.getAdProviderType()+"_"+itemData.get_id(),1);
                    TogetherData.INSTANCE.reportExposure(activity, className, "播放页列表信息流");
                    TogetherData.INSTANCE.reportAdExposure(activity, "播放页列表信息流", providerName);
                    TogetherAdControl.INSTANCE.log("播放页列表信息流",providerName);
                }
                @Override
                public void onAdRenderFail(@NonNull String providerName, Object adView) {
                }

                @Override
                public void onAdShow(@NonNull String providerName, Object adView) {
                }

                @Override
                public void onAdClicked(@NonNull String providerName, Object adView) {
                    TogetherData.INSTANCE.reportClick(activity, className, "播放页列表信息流");
                    TogetherData.INSTANCE.reportAdClick(activity, "播放页列表信息流", providerName);
                }
                @Override
                public void onAdFailed(@NonNull String providerName, @NonNull String msg) {

                }
                @Override
                public void onAdFailedAll(@NonNull String msg) {
                }
            };
            NativeExpressListTemplate adTemplate=new NativeExpressListTemplate(activity,expressListener);
            // When this template's callback fires, the ad is destroyed and its row is removed. The
            // lambda returns null for the Kotlin Unit result.
            NativeLiveListTemplate liveAdTemplate=new NativeLiveListTemplate(activity,providerName -> {
                removeAdAfterRender(itemData,objectNewTask,providerName);
                return null;
            });
            String adProvider=itemData.getAdProviderType();
            // The close view is shown only for the two provider types checked here. All other
            // providers get no close control.
            if (AdProviderType.CSJ.getType().equals(adProvider)||AdProviderType.GroMore.getType().equals(adProvider)){
                holder.adCloseView.setVisibility(View.VISIBLE);
            }else {
                holder.adCloseView.setVisibility(View.GONE);
            }
            AdHelperHybridList.Companion.show(adProvider,objectNewTask,holder.adContainer,liveAdTemplate
            ,adTemplate,viewListener);
            // The bean is captured instead of the holder position, so removal looks up the row's
            // current index at click time, even after earlier rows were removed.
            holder.adCloseView.setOnClickListener(v -> {
                 onCloseAdClicked(itemData,objectNewTask,v);
             });
        }else if (type==2){
            // Type-2 beans must carry a TvModel, or this cast throws.
            TvModel dataBean=(TvModel)bean.getDataBean();
            holder.titleText.setText(dataBean.getName());
            // Favorite rows start with an empty subtitle, but an override from subtitleOverrides,
            // applied further down, still replaces it.
            if (favoriteIds != null && favoriteIds.contains(String.valueOf(dataBean.televisionId))) {
                holder.contentText.setText("");
            }else {
                holder.contentText.setText(dataBean.getSubtitle());
            }
            // Both branches set every property because views are recycled. The marquee on the
            // selected title scrolls only while the view is selected, which is why
            // setSelected(true) is called.
            if (selectedTitle.equals(dataBean.getName())){
                holder.titleText.setTextColor(activity.getResources().getColor(R.color.orange));
                holder.contentText.setTextColor(activity.getResources().getColor(R.color.orange));
                holder.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.titleText.setSingleLine(true);
                holder.titleText.setSelected(true);
                holder.titleText.setFocusable(true);
                holder.titleText.setFocusableInTouchMode(true);
            }else {
                holder.titleText.setTextColor(activity.getResources().getColor(R.color.color_323232));
                holder.contentText.setTextColor(activity.getResources().getColor(R.color.gray_909090));
                holder.titleText.setEllipsize(TextUtils.TruncateAt.END);
                holder.titleText.setSingleLine(true);
                holder.titleText.setSelected(false);
                holder.titleText.setFocusable(false);
                holder.titleText.setFocusableInTouchMode(false);
            }
            if(null != subtitleOverrides.get(dataBean.getKey())) {
                holder.contentText.setText(subtitleOverrides.get(dataBean.getKey()));
            }
            // getIcon() must not be null here. An icon containing http is loaded as it is;
            // otherwise the logo URL is built from the key.
            if (dataBean.getIcon().contains("http")){
                ImageUtils.showImageDefault(getContext(),holder.logoView,dataBean.getIcon(),R.drawable.channel_logo_default);
            }else {
                if (!TextUtils.isEmpty(dataBean.getKey())){
                    String logoUrl=dataBean.getKey();
                    // The file name is the key's second dash-separated segment, so key AA-BB gives
                    // BB.jpg under the constant logo path. One three-segment key is mapped to a
                    // set file name, because splitting would drop its last segment.
                    if (logoUrl.contains("-")){
                        if(logoUrl.equals("CCTV-CCTV5-PLUS")){
                            logoUrl = "http://static.tvmao.com/channel/logo/" + "CCTV5-PLUS.jpg";
                        } else {
                            logoUrl = "http://static.tvmao.com/channel/logo/" + logoUrl.split("-")[1] + ".jpg";
                        }
                        ImageUtils.showImageDefault(getContext(),holder.logoView,logoUrl,R.drawable.channel_logo_default);
                    }else {
                        // A key without a dash gives no file name, so the default drawable is
                        // shown.
                        ImageUtils.showImageDefault(getContext(),holder.logoView, R.drawable.channel_logo_default);
                    }
                    if(logoUrl.equals("SHHAI-DONGFANG1")) {
                        ImageUtils.showImageDefault(getContext(),holder.logoView,"http://static.tvmao.com/channel/logo/" +"DONGFANG1"+".jpg",R.drawable.channel_logo_default);
                    }
                }else {
                    ImageUtils.showImageDefault(getContext(),holder.logoView, R.drawable.channel_logo_default);
                }
            }
            // Visibility is set on every bind so that a recycled favorite row does not keep its
            // label.
            if (favoriteIds != null && favoriteIds.contains(String.valueOf(dataBean.televisionId))) {
                holder.customLabelView.setVisibility(View.VISIBLE);
            } else {
                holder.customLabelView.setVisibility(View.GONE);
            }
            // In adolescent mode the favorite toggle is hidden and gets no click listener.
            if (!adolescentMode){
                holder.imageView.setVisibility(View.VISIBLE);
                updateFavIcon(holder,dataBean);
                holder.imageView.setOnClickListener(v -> {
                    onFavClicked(holder,dataBean,v);
                });
            }else {
                holder.imageView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The ad object is destroyed before the row leaves the list. Removal happens only for a
     * position of zero or above; a bean no longer in the data gives a negative position and
     * nothing is removed.
     */
    private Unit removeAdAfterRender(AdFloatBean bean,Object adObject,String providerName) {
        int position= getItemPosition(bean);
        AdHelperNativePro.Companion.destroyAd(adObject);
        if (position>=0){
            getData().remove(position);
            notifyItemRemoved(position);
        }
        return null;
    }


    /**
     * The index is read at click time. The ad object is destroyed even when the bean is no longer
     * in the data and no row is removed.
     */
    private void onCloseAdClicked(AdFloatBean bean,Object adObject, View view) {
        int position= getItemPosition(bean);
        AdHelperNativePro.Companion.destroyAd(adObject);
        if (position>=0){
            getData().remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Toggles the favorite first, then posts FavRefreshInfo on the default EventBus for any
     * subscribers, then reports the click.
     */
    private void onFavClicked(MyViewHolder holder,TvModel dataBean, View view) {
        addFav(holder,dataBean);
        EventBus.getDefault().post(new FavRefreshInfo());
        TD.INSTANCE.reportTdVertical(getContext(),className,"频道收藏");
    }

    /**
     * Shows collection_on when ModelPares reports the channel as a favorite, and collection_un_19
     * otherwise.
     */
    private void updateFavIcon(MyViewHolder holder,TvModel dataBean) {
        try {
            if(ModelPares.getInstance().isFav(dataBean,TvMainApplication.APPLICTIONCONTEXT)) {
                holder.imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.collection_on));
            } else {
                holder.imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.collection_un_19));
            }
        } catch(Exception e){}

    }

    /**
     * Toggles the favorite state in ModelPares; adding also stores the current item and tv indexes
     * from ConstParams. Afterwards, the icon of the holder passed in is redrawn from dataBean.
     */
    public void addFav(MyViewHolder holder,TvModel dataBean){
        try {
            if(ModelPares.getInstance().isFav(dataBean,TvMainApplication.APPLICTIONCONTEXT)) {
                TVToast.show(getContext(),"您取消了收藏");
                ModelPares.getInstance().removeFav(dataBean, TvMainApplication.APPLICTIONCONTEXT);
            } else {
                TVToast.show(getContext(),"您添加了收藏");
                //收藏的同时把顺序号以及当前台记录下来
                ModelPares.getInstance().addFav(dataBean, ConstParams.getInstance().getCurrentItemIndex(), ConstParams.getInstance().getCurrentTvIndex(), TvMainApplication.APPLICTIONCONTEXT);

            }
            updateFavIcon(holder,dataBean);
        } catch(Exception e){}
    }
    /**
     * One holder type serves both layouts. Fields whose view is absent from the inflated layout
     * stay null; ad rows read only adContainer and adCloseView, and channel rows read the rest.
     */
    public static class MyViewHolder extends BaseViewHolder {
        ImageView logoView;
        TextView titleText;
        TextView contentText;
        ImageView imageView;
        ImageView customLabelView;
        ImageView adCloseView;
        private ViewGroup adContainer;
        public MyViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.play_channel_item_logo);
            titleText=(TextView) itemView.findViewById(R.id.play_channel_item_title);
            contentText=(TextView) itemView.findViewById(R.id.play_channel_item_content);
            imageView=(ImageView) itemView.findViewById(R.id.play_channel_item_image);
            adContainer=itemView.findViewById(R.id.adContainer);
            adCloseView=itemView.findViewById(R.id.ad_close);
            customLabelView=itemView.findViewById(R.id.custom_label);
        }
    }
    // 缓存已曝光的广告
    private HashMap<String,Integer> exposedAds = new HashMap<>();
    private boolean adolescentMode=false;
}
