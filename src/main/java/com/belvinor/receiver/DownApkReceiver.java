/*
 * Starts an APK download when it receives a broadcast whose "BanQuanErrorBean" extra carries a URL
 * and a display name.
 */
package com.belvinor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.commonlib.utils.LogUtil;
import com.belvinor.mvp.bean.CommonJumpBean;
import com.belvinor.utils.Downloader;

public class DownApkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Downloader d = new Downloader(context);
        CommonJumpBean bean = (CommonJumpBean) intent.getSerializableExtra("BanQuanErrorBean");
        // If the extra is missing, the broadcast is ignored and no download starts.
        if (bean != null) {
            String downApkUrl = bean.getUrl();
            String wzContent = bean.getName();
            LogUtil.i("下载地址是====================" + downApkUrl);
            d.downloadAPK(downApkUrl, wzContent);
        }
    }
}
