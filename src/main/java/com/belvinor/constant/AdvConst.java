package com.belvinor.constant;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belvinor.TvMainApplication;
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
     * The floating ad of a screen: its picture in {@code adImage}, with {@code closeImage} to close
     * it. No source serves pictures for the floating slots in this build, so both views stay
     * hidden.
     */
    public static void showXuanFu(Context context, ImageView adImage, ImageView closeImage, String className, String advPlace) {
        adImage.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
    }
}
