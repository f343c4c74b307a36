package com.belvinor.constant;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belvinor.TvMainApplication;
import com.belvinor.ad.provider.custom.TogetherAdCustom;
import com.belvinor.mvp.bean.ad.AdConfig;
import com.belvinor.utils.ImageUtils;
import com.commonlib.utils.PreferencesUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Ad-related switches and jumps shared by the screens.
 */
public class AdvConst {

    /**
     * Where the phone-state permission for ads is asked: true when ads load late ("load_ad_lazy",
     * from the server's ad_lazy_config), so the request waits until the user starts playing;
     * false when the splash screen asks for it.
     */
    public static boolean reqPermission(Context context) {
        return PreferencesUtil.getInstance().getBoolean("load_ad_lazy", false);
    }

    /**
     * Opens a WeChat mini program (release version) by its original id, at {@code path}.
     */
    public static void jumpAppLet(String userName, String path) {
        IWXAPI api = TvMainApplication.getWxApi();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * The floating ad of a screen: the picture the ad configuration gives the slot {@code advPlace}
     * (TogetherAdCustom.idMapCustom) in {@code adImage}, opening the slot's jumpUrl when tapped, with
     * {@code closeImage} to close it. Without a picture both views stay hidden.
     */
    public static void showXuanFu(Context context, ImageView adImage, ImageView closeImage, String className, String advPlace) {
        String imageUrl = TogetherAdCustom.INSTANCE.getIdMapCustom().get(advPlace);
        int visibility = imageUrl == null || imageUrl.isEmpty() ? View.GONE : View.VISIBLE;
        adImage.setVisibility(visibility);
        closeImage.setVisibility(visibility);
        ImageUtils.showImage(context, adImage, imageUrl);
        adImage.setOnClickListener(v -> {
            AdConfig config = TogetherAdCustom.INSTANCE.getLinkMapCustom().get(advPlace);
            CommonData.INSTANCE.router(context, config == null ? "" : config.getJumpUrl());
        });
        closeImage.setOnClickListener(v -> {
            adImage.setVisibility(View.GONE);
            closeImage.setVisibility(View.GONE);
        });
    }
}
