package com.belvinor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.belvinor.TvMainApplication;
import com.belvinor.eventbus.WXLoginEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity WeChat answers to (<package>.wxapi.WXEntryActivity). A granted sign-in
 * (SendAuth) is posted as WXLoginEvent to the login and bind screens; any other answer, and a
 * refused or cancelled sign-in, only closes this activity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TvMainApplication.getWxApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        TvMainApplication.getWxApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            EventBus.getDefault().post(new WXLoginEvent(auth.code, auth.state, auth.lang, auth.country));
        }
    }
}
