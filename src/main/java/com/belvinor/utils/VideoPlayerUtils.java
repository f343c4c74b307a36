/*
 * Helpers for the player screen: opening a stream address in an outside app, sharing a channel,
 * game or video to WeChat or QQ, starting floating or audio-only playback, and turning swipes into
 * volume and brightness changes. Each share entry reports a click and shows a WeixinDialog. When
 * an option is picked, it builds a deep-link schema from the package name plus a URL-encoded
 * player path, appends it to a stored or default share page, and passes it to the QQ or WeChat
 * sender. Choice 2 picks QQ, and any other choice goes to WeChat with the choice as its scene
 * type. Much data is read from and written to the ConstParams singleton, and the gesture baselines
 * live on the single shared instance until endGesture clears them.
 */
package com.belvinor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.commonlib.utils.PreferencesUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.constant.ConstParams;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.XuanfuPlayer;
import com.belvinor.mvp.bean.PreviewBean;
import com.belvinor.mvp.bean.PreviewListBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.view.dialog.HintDialog;
import com.belvinor.mvp.view.dialog.WeixinDialog;
import com.belvinor.service.MediaService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;

//播放界面使用
public class VideoPlayerUtils {

    /**
     * Single shared instance created lazily by getInstance; the gesture baselines and hintDialog
     * are fields on it, so every caller shares that state.
     */
    private static VideoPlayerUtils instance = null;
    /**
     * Most recently shown permission dialog from showXuanfu; each new prompt overwrites it.
     */
    HintDialog hintDialog;

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static VideoPlayerUtils getInstance() {
        if (instance == null) {
            instance = new VideoPlayerUtils();
        }
        return instance;
    }

    public void playerFromTv(Context context , String url , String source){
        try {
            if(TextUtils.isEmpty(url)||url.equals("copyright") || url.equals("erro://baidu.com") ||url.startsWith("error://")){
                return;
            }
            // Hands the address to whatever app handles ACTION_VIEW for its scheme; the report
            // below runs only if startActivity did not throw.
            Intent a = new Intent();
            a.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            a.setData(content_url);
            context.startActivity(a);
            TD.INSTANCE.report(context, "按钮点击", "播放界面地址来源_按钮被点击",source);
        }catch (Exception ex){
            // Any failure, such as no app accepting the URI, is logged and shown as a short toast
            // instead of propagating.
            Log.e("VideoPlayerUtils", "playerFromTv failed: " + url, ex);
            Toast.makeText(context, "无法打开该地址", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads title and path from ConstParams before the dialog opens, so the share uses the values
     * current at that moment, not when an option is picked. The click is reported first, and the
     * dialog's selection index is passed unchanged to shareCustomChoice.
     */
    public void wxShareCustom(Tencent mTencent, IUiListener mIUiListener, Activity activity,String openTime,int type){
        String title = ConstParams.getInstance().getTitle();
        String path = ConstParams.getInstance().getPath();

        TD.INSTANCE.report(activity, "按钮点击","微信分享_按钮被点击",openTime);
        WeixinDialog dialog = new WeixinDialog(activity);
        dialog.setOnSelectOnClickListen(index -> shareCustomChoice(title,path,mTencent,mIUiListener,activity,openTime,type,dialog,index));
        dialog.show();
    }


    private void shareCustomChoice(String title, String path, Tencent mTencent, IUiListener mIUiListener, Activity activity,String openTime,int type,WeixinDialog dialog, int choice) {

        // A share URL saved in preferences overrides the built-in download page; an empty or
        // missing value falls back to the default.
        String shareBaseUrl = PreferencesUtil.getInstance().getString("shareUrl");
        if (TextUtils.isEmpty(shareBaseUrl)) {
            shareBaseUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zbx.ct.tvzhibo";
        }

        // path is passed as both the from and the path argument, so gameFrom and gamePath carry
        // the same text except for gamePath's ampersand swap. The schema is already URL-encoded,
        // so its own & and = do not split the outer query.
        String shareUrl = shareBaseUrl + "&android_schema=" + VideoPlayerUtils.getInstance().sharePlayerUrl_Game(title,path,path);

        // Choice 2 sends to QQ; 0 and 1 go to WeChat, where 0 means a friend chat and 1 the
        // timeline.
        if (choice == 2) {
            VideoPlayerUtils.getInstance().qqShare(mTencent, mIUiListener, activity, "和我一起看" + title, "手机电视高清直播HD", shareUrl,openTime,type);
        } else {
            VideoPlayerUtils.getInstance().wechatShare("和我一起看" + title, "手机电视高清直播HD", shareUrl, choice,openTime,type);
        }
        // Dismissed after the share call returns, whichever branch ran.
        dialog.dismiss();
    }

    /**
     * Same flow as wxShareCustom, but it also captures the from value, so gameFrom and gamePath
     * can differ.
     */
    public void wxShareGame(Tencent mTencent, IUiListener mIUiListener, Activity activity,String openTime,int type){
        String title = ConstParams.getInstance().getTitle();
        String from = ConstParams.getInstance().getFrom();
        String path = ConstParams.getInstance().getPath();

        TD.INSTANCE.report(activity, "按钮点击","微信分享_按钮被点击",openTime);
        WeixinDialog dialog = new WeixinDialog(activity);
        dialog.setOnSelectOnClickListen(index -> shareGameChoice(title,from,path,mTencent,mIUiListener,activity,openTime,type,dialog,index));
        dialog.show();
    }

    private void shareGameChoice(String title,String from,String path, Tencent mTencent, IUiListener mIUiListener, Activity activity,String openTime,int type, WeixinDialog dialog, int choice) {
        String shareBaseUrl = PreferencesUtil.getInstance().getString("shareUrl");
        if (TextUtils.isEmpty(shareBaseUrl)) {
            shareBaseUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zbx.ct.tvzhibo";
        }
        String shareUrl = shareBaseUrl + "&android_schema=" + VideoPlayerUtils.getInstance().sharePlayerUrl_Game(title,from,path);

        if (choice == 2) {
            VideoPlayerUtils.getInstance().qqShare(mTencent, mIUiListener, activity, "和我一起看" + title, "手机电视高清直播HD", shareUrl,openTime,type);
        } else {
            VideoPlayerUtils.getInstance().wechatShare("和我一起看" + title, "手机电视高清直播HD", shareUrl, choice,openTime,type);
        }
        dialog.dismiss();
    }

    /**
     * Video-on-demand variant: id, channel and position come from the caller rather than
     * ConstParams and are captured by the lambda as ints.
     */
    public void wxShareVod(Tencent mTencent, IUiListener mIUiListener, Activity activity, String title,int videoId,int channelId,int mPosition,String openTime,int type) {
        TD.INSTANCE.report(activity, "按钮点击","微信分享_按钮被点击",openTime);
        WeixinDialog dialog = new WeixinDialog(activity);
        dialog.setOnSelectOnClickListen(index -> shareVodChoice(videoId,channelId,mPosition,mTencent,mIUiListener,activity,title,openTime,type,dialog,index));
        dialog.show();
    }

    private void shareVodChoice(int videoId,int channelId,int mPosition,Tencent mTencent, IUiListener mIUiListener, Activity activity,String title,String openTime,int type, WeixinDialog dialog, int choice) {
        String shareBaseUrl = PreferencesUtil.getInstance().getString("shareUrl");
        if (TextUtils.isEmpty(shareBaseUrl)) {
            shareBaseUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zbx.ct.tvzhibo";
        }

        // Uses the sjdsvod schema with videoId, channelId and position; sharePlayerUrlVod shows a
        // worked example.
        String shareUrl = shareBaseUrl + "&android_schema=" + VideoPlayerUtils.getInstance().sharePlayerUrlVod(videoId,channelId,mPosition);

        if (choice == 2) {
            // QQ gets a fixed heading with the title in the summary. WeChat goes through
            // newWechatShare, which builds its own heading around the given text.
            VideoPlayerUtils.getInstance().qqShare(mTencent, mIUiListener, activity, "真精彩！来和我一起观看吧！", "我正在看：" + title, shareUrl,openTime,type);
        } else {
            VideoPlayerUtils.getInstance().newWechatShare(shareUrl, choice, "我正在观看：" + title,openTime,type);
        }
        dialog.dismiss();
    }


    /**
     * Live-channel variant; the TvModel is captured and only read once an option is picked.
     */
    public void wxShare(Tencent mTencent, IUiListener mIUiListener, Activity activity,String openTime, TvModel tvModel, int type) {

        TD.INSTANCE.report(activity, "按钮点击","微信分享_按钮被点击",openTime);
        WeixinDialog dialog = new WeixinDialog(activity);
        dialog.setOnSelectOnClickListen(index -> shareModelChoice(tvModel,mTencent,mIUiListener,activity,openTime,type,dialog,index));
        dialog.show();
    }

    private void shareModelChoice(TvModel tvModel, Tencent mTencent, IUiListener mIUiListener, Activity activity, String openTime, int type, WeixinDialog dialog, int choice) {
        String shareBaseUrl = PreferencesUtil.getInstance().getString("shareUrl");
        if (TextUtils.isEmpty(shareBaseUrl)) {
            shareBaseUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zbx.ct.tvzhibo";
        }

        // The cached preview list is searched by TV code. The first entry whose code matches
        // tvModel.code supplies the programme text, and a missing list or model leaves it empty.
        PreviewListBean previewListBean = MMKVUtils.INSTANCE.decodeParcelable("current_preView", PreviewListBean.class);
        String str = "";
        if (null != previewListBean && null != tvModel) {
            for (PreviewBean previewBean : previewListBean.getBean()) {
                if (tvModel.code.equals(previewBean.getTelevisionCode())) {
                    str = previewBean.getTelevisionPreview();
                    break;
                }
            }
        }

        // Parent-page positions from ConstParams go into the schema as mCurentItem and
        // mCurentTvIndex.
        int mCurentItem = ConstParams.getInstance().getCurrentItemIndex();
        int mCurentTvIndex = ConstParams.getInstance().getCurrentTvIndex();

        String shareUrl = shareBaseUrl + "&android_schema=" + VideoPlayerUtils.getInstance().sharePlayerUrl(tvModel,mCurentItem,mCurentTvIndex);
        // Title precedence: the preview text if one was found; otherwise the trimmed subtitle,
        // unless it is empty or the maintenance marker; otherwise the plain watching title. A
        // channel named A with preview B yields A正在播放B.
        String title = "我正在观看：" + tvModel.getName();
        if (!TextUtils.isEmpty(str)) {
            title = String.format("%s正在播放%s", tvModel.getName(), str);
        } else {
            String subTitle = tvModel.getSubtitle().trim();
            if (!TextUtils.isEmpty(subTitle)) {
                if (!subTitle.equals("维护中"))
                    title = String.format("%s正在播放%s", tvModel.getName(), subTitle);
            }
        }
        if (choice == 2) {
            VideoPlayerUtils.getInstance().qqShare(mTencent, mIUiListener, activity, "真精彩！来和我一起观看吧！",title, shareUrl, openTime,type);
        } else {
            VideoPlayerUtils.getInstance().newWechatShare(shareUrl, choice, title, openTime,type);
        }
        dialog.dismiss();
    }

    /**
     * Generic app share with fixed texts and no player schema. The dismiss listener lets the
     * caller react when the dialog closes, including the dismiss done after a choice.
     */
    public void tipShare(Tencent mTencent, IUiListener mIUiListener, Activity activity, String openTime, DialogInterface.OnDismissListener onDismissListener) {
        WeixinDialog dialog = new WeixinDialog(activity);
        dialog.setOnSelectOnClickListen(index -> shareTvChoice(mTencent,mIUiListener,activity,openTime,dialog,index));
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

    private void shareTvChoice(Tencent mTencent, IUiListener mIUiListener, Activity activity, String openTime, WeixinDialog dialog, int choice) {
        String shareUrl = PreferencesUtil.getInstance().getString("shareUrl");
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zbx.ct.tvzhibo";
        }
        //2为QQ分享，其余为微信分享
        if (choice == 2) {
            // Passes 0 as the report mode, so neither the vertical nor the horizontal report is
            // sent, only the plain click report.
            VideoPlayerUtils.getInstance().qqShare(mTencent, mIUiListener, activity, "和我一起看电视", "手机电视高清直播HD", shareUrl,openTime,0);
        } else {
            VideoPlayerUtils.getInstance().wechatShare("和我一起看电视", "手机电视高清直播HD", shareUrl, choice,openTime,0);
        }
        dialog.dismiss();
    }

    /**
     * Builds the package name followed by the URL-encoded text
     * ://sjdsgqzb/player?gameTitle=…&gameFrom=…&gamePath=…, which the share handlers append after
     * android_schema=.
     */
    public String sharePlayerUrl_Game(String title,String from ,String path) {
        String playerUrl = TvMainApplication.APPLICTIONCONTEXT.getPackageName();
        StringBuilder builder = new StringBuilder();
        builder.append("://sjdsgqzb/player?");
        builder.append("gameTitle=");
        builder.append(title);

        builder.append("&");
        builder.append("gameFrom=");
        builder.append(from);

        builder.append("&");
        builder.append("gamePath=");
        // Ampersands in the path are swapped for a marker text so the path stays one query value
        // after decoding; a reader needs to reverse the swap to get the original path.
        builder.append(path.replaceAll("&","_janus_"));

        try {
            // Encodes the whole schema text, so ':', '/', '?', '=' and '&' become %3A, %2F, %3F,
            // %3D and %26, while the package name in front stays unencoded. UTF-8 is a charset
            // Java always supports, so the catch only satisfies the checked exception.
            playerUrl = playerUrl + URLEncoder.encode(builder.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return playerUrl;
    }

    /**
     * Same packaging as the other builders with a single shortVideoId: package p and id 42 give
     * p%3A%2F%2Fsjdsgqzb%2Fplayer%3FshortVideoId%3D42.
     */
    public String shareShortVideo(String id) {
        String playerUrl = TvMainApplication.APPLICTIONCONTEXT.getPackageName();
        StringBuilder builder = new StringBuilder();
        builder.append("://sjdsgqzb/player?shortVideoId=");
        builder.append(id);
        try {
            playerUrl = playerUrl + URLEncoder.encode(builder.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return playerUrl;
    }

    /**
     * Example: video 5, channel 2 and position 0 give the package name plus
     * %3A%2F%2Fsjdsvod%2Fplayer%3FvideoId%3D5%26channelId%3D2%26position%3D0.
     */
    public String sharePlayerUrlVod(int mVodId,int mVodColumnId,int mPosition) {
        String playerUrl = TvMainApplication.APPLICTIONCONTEXT.getPackageName();
        StringBuilder builder = new StringBuilder();
        builder.append("://sjdsvod/player?");
        builder.append("videoId=");
        builder.append(mVodId);

        builder.append("&");
        builder.append("channelId=");
        builder.append(mVodColumnId);

        builder.append("&");
        builder.append("position=");
        builder.append(mPosition);

        try {
            playerUrl = playerUrl + URLEncoder.encode(builder.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return playerUrl;
    }

    /**
     * Serialises the TvModel fields and the two parent-page positions into one query string; a
     * null value is appended by StringBuilder as the text null.
     */
    public String sharePlayerUrl(TvModel data,int mCurentItem,int mCurentTvIndex) {
        String playerUrl = TvMainApplication.APPLICTIONCONTEXT.getPackageName();
        StringBuilder builder = new StringBuilder();
        builder.append("://sjdsgqzb/player?");
        builder.append("televisionId=");
        builder.append(data.getTelevisionId());//电视id

        builder.append("&");
        builder.append("columnId=");
        builder.append(data.getColumnId());

        builder.append("&");
        builder.append("classificationId=");
        builder.append(data.getClassificationId());//分类id

        builder.append("&");
        builder.append("columnName=");
        builder.append(data.getColumnName());//模块名称

        builder.append("&");
        builder.append("classificationName=");
        builder.append(data.getClassificationName());//分类名称

        builder.append("&");
        builder.append("name=");
        builder.append(data.getName());//名称

        builder.append("&");
        builder.append("subtitle=");
        builder.append(data.getSubtitle());//子标题

        builder.append("&");
        builder.append("columnFileCode=");
        builder.append(data.getColumnFileCode());//模块文件码

        builder.append("&");
        builder.append("code=");
        builder.append(data.getCode());//频道码

        builder.append("&");
        builder.append("keyMap=");
        builder.append(data.getKeyMap());//关键字

        builder.append("&");
        builder.append("source=");
        // Only the source and backup URL values are pre-encoded with Uri.encode. After the outer
        // encode they are encoded twice, so their own & or = survive the first decode as part of
        // the value.
        builder.append(Uri.encode(data.getSource()));//地址

        builder.append("&");
        builder.append("icon=");
        builder.append(data.getIcon());//图标

        builder.append("&");
        builder.append("key=");
        builder.append(data.getKey());//关键字

        builder.append("&");
        builder.append("televisionType=");
        builder.append(data.getTelevisionType());//类型

        builder.append("&");
        builder.append("playerType=");
        // playerType comes from ConstParams, not from the model.
        builder.append(ConstParams.getInstance().getPlayerType());//类型

        builder.append("&");
        builder.append("extra=");
        builder.append(data.getExtra());

        builder.append("&");
        builder.append("remark=");
        builder.append(data.getRemark());

        //父页面当前位置
        builder.append("&");
        builder.append("mCurentItem=");
        builder.append(mCurentItem);

        builder.append("&");
        builder.append("mCurentTvIndex=");
        builder.append(mCurentTvIndex);

        //备播源地址
        if(null!=data.getSourceUrls()){
            for (int i = 0; i <data.getSourceUrls().size() ; i++) {
                builder.append("&");
                builder.append("sourceUrlItem"+i+"=");
                builder.append(Uri.encode(data.getSourceUrls().get(i)));//集合
            }
            builder.append("&");
            builder.append("sourceUrlSize=");
            builder.append(data.getSourceUrls().size());


            if(null!=data.getSourceCodes()){
                for (int i = 0; i <data.getSourceCodes().size() ; i++) {
                    builder.append("&");
                    builder.append("sourceCodeItem"+i+"=");
                    builder.append(data.getSourceCodes().get(i));//集合
                }
                builder.append("&");
                builder.append("sourceCodeSize=");
                builder.append(data.getSourceCodes().size());
            }

        }

        try {
            playerUrl = playerUrl + URLEncoder.encode(builder.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("YKVideoPlayerActivity",playerUrl);
        return playerUrl;
    }

    /**
     * Sends a webpage card to WeChat. type 1 gives a heading that joins title and content, and any
     * other type uses the title alone. value 1 or 2 adds a vertical or horizontal report; other
     * values add neither, but the plain click report always runs.
     */
    public void wechatShare(String content, String title, String url, int type,String openTime,int value) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        if (type == 1) {

            if(value==1){
                TD.INSTANCE.reportTdVertical(TvMainApplication.APPLICTIONCONTEXT, openTime, "分享-朋友圈");
            }else if(value==2){
                TD.INSTANCE.reportTdHorizontal(TvMainApplication.APPLICTIONCONTEXT, openTime, "分享-朋友圈");
            }

            TD.INSTANCE.report(TvMainApplication.APPLICTIONCONTEXT, "按钮点击","分享到朋友圈_按钮被点击",openTime);
            message.title = title + " : " + content;
        } else {

            if(value==1){
                TD.INSTANCE.reportTdVertical(TvMainApplication.APPLICTIONCONTEXT, openTime, "分享-微信");
            }else if(value==2){
                TD.INSTANCE.reportTdHorizontal(TvMainApplication.APPLICTIONCONTEXT, openTime, "分享-微信");
            }

            TD.INSTANCE.report(TvMainApplication.APPLICTIONCONTEXT, "按钮点击","分享到微信好友_按钮被点击",openTime);
            message.title = title;
        }
        message.description = content;
        // The thumbnail is decoded again from the bundled share icon on every call.
        Bitmap thumb = BitmapFactory.decodeResource(TvMainApplication.APPLICTIONCONTEXT.getResources(), R.drawable.ic_share);
        message.setThumbImage(thumb);
        message.mediaObject = webpageObject;
        //构建一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction唯一标识
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Scene follows type: 0 is a friend chat and every other value is the timeline.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        // Nothing is sent when WeChat is not installed; the toast uses the application context, so
        // it needs no activity.
        if (TvMainApplication.getWxApi().isWXAppInstalled()) {
            TvMainApplication.getWxApi().sendReq(req);
        } else {
            Toast.makeText(TvMainApplication.APPLICTIONCONTEXT.getApplicationContext(), "您尚未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Like wechatShare, but the heading is built here. The timeline gets a two-line text wrapping
     * content, a friend chat gets content alone, and the description is fixed. mode plays the role
     * that value plays in wechatShare.
     */
    public void newWechatShare(String url, int type,String content,String openTime,int mode) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        String title = "手机电视高清直播\n来和我一起看：" + content + " 很精彩哦！";
        if (type == 1) {

            if(mode==1){
                TD.INSTANCE.reportTdVertical(TvMainApplication.APPLICTIONCONTEXT, openTime, "分享-朋友圈");
            }else if(mode==2){
                TD.INSTANCE.reportTdHorizontal(TvMainApplication.APPLICTIONCONTEXT, openTime, "分享-朋友圈");
            }

            TD.INSTANCE.report(TvMainApplication.APPLICTIONCONTEXT, "按钮点击","分享到朋友圈_按钮被点击",openTime);
            message.title = title;
        } else {

            if(mode==1){
                TD.INSTANCE.reportTdVertical(TvMainApplication.APPLICTIONCONTEXT, openTime, "分享-微信");
            }else if(mode==2){
                TD.INSTANCE.reportTdHorizontal(TvMainApplication.APPLICTIONCONTEXT, openTime, "分享-微信");
            }
            TD.INSTANCE.report(TvMainApplication.APPLICTIONCONTEXT, "按钮点击","分享到微信好友_按钮被点击",openTime);
            message.title = content;
        }
        message.description = "真精彩！来和我一起观看吧！";
        Bitmap thumb = BitmapFactory.decodeResource(TvMainApplication.APPLICTIONCONTEXT.getResources(), R.drawable.ic_share);
        message.setThumbImage(thumb);
        //构建一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction唯一标识
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        if (TvMainApplication.getWxApi().isWXAppInstalled()) {
            TvMainApplication.getWxApi().sendReq(req);
        } else {
            Toast.makeText(TvMainApplication.APPLICTIONCONTEXT.getApplicationContext(), "您尚未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Reports the click first, then fills the QQ share bundle. content goes under summary and
     * title under title, with a fixed logo image and the app name. type 1 or 2 adds a vertical or
     * horizontal report.
     */
    public void qqShare(Tencent mTencent, IUiListener mIUiListener, Activity activity, String content, String title, String url,String openTime,int type) {

        TD.INSTANCE.report(TvMainApplication.APPLICTIONCONTEXT, "按钮点击","分享到QQ_按钮被点击",openTime);
        if(type==1){
            TD.INSTANCE.reportTdVertical(TvMainApplication.APPLICTIONCONTEXT, openTime, "分享-QQ");
        }else if(type==2){
            TD.INSTANCE.reportTdHorizontal(TvMainApplication.APPLICTIONCONTEXT, openTime, "分享-QQ");
        }

        final Bundle bundle = new Bundle();
        bundle.putString("targetUrl", url);
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("imageUrl", "http://images.tvlive.example/logo/app_logo_free.png");
        bundle.putString("summary", content);
        bundle.putString("appName",TvMainApplication.APPLICTIONCONTEXT.getString(R.string.app_name));

        // The outcome of the share is delivered to mIUiListener, not returned.
        mTencent.shareToQQ(activity, bundle, mIUiListener);
    }

    /**
     * 悬浮播放
     */
    public void showXuanfu(Context mContext, String openTime, TvModel data, String path, String title, int type) {
        // Below API 23, once the settings flag is true, the permission checks are skipped and
        // playback starts after a warning toast. The flag is set when the user taps through the
        // float-permission prompt below.
        if (Build.VERSION.SDK_INT < 23 && UserData.getInstance().getStatus(mContext, "MIUI_FIRST_SETTING", false)) {
            Toast.makeText(mContext, "当前手机系统过低,如果没有允许悬浮窗或者应用上层的权限的会将有可能导致只有声音没有图像影响您的体验", Toast.LENGTH_SHORT).show();
            startXuanfuPlayer(data, path, title, type);
            return;
        }
        //判断是否拥有悬浮窗权限
        if (!PermissionUtils.checkFloatPermission(mContext)) {
            // A one-element array lets the click lambda reach the dialog it is passed to, since a
            // local variable cannot be used inside its own initializer.
            final HintDialog[] floatDialog = new HintDialog[1];
            hintDialog = floatDialog[0] = new HintDialog(mContext, "温馨提示", "请手动开启\"显示悬浮窗\"权限,否则有可能无法正常使用", "取消", "前往授权",
                    (view) -> {
                        PermissionUtils.openFloatPermission(mContext);
                        // Records that the user went to the permission screen, which enables the
                        // pre-API-23 shortcut above on later calls.
                        UserData.getInstance().saveStatus(true,"MIUI_FIRST_SETTING",mContext);
                        TD.INSTANCE.report(mContext, "按钮点击","悬浮窗播放授权_按钮被点击",openTime);
                        // Dismisses the dialog created by this call, even if another call has
                        // since replaced the field.
                        floatDialog[0].dismiss();
                    });
            hintDialog.show();
            return;
        }
        //判断后台弹出权限
        if (!RomUtils.INSTANCE.isBackgroundStartAllowed(mContext)) {
            // Same array technique as above; this check is only reached once float permission is
            // granted.
            final HintDialog[] bgDialog = new HintDialog[1];
            hintDialog = bgDialog[0] = new HintDialog(mContext, "温馨提示", "请手动开启\"后台弹出界面\"权限,否则有可能无法正常使用", "取消", "前往授权",
                    (view) -> {
                        PermissionPageManager.INSTANCE.openSetting(mContext);
                        TD.INSTANCE.report(mContext, "按钮点击","悬浮窗播放后台弹出页面授权_按钮被点击",openTime);
                        bgDialog[0].dismiss();
                    });
            hintDialog.show();
            return;
        }

        // Both permissions are present, so floating playback starts directly.
        startXuanfuPlayer(data, path, title, type);
    }

    /**
     * Stores the item in ConstParams and clears vid, position and HuiboUrl so earlier values do
     * not carry over, then posts XuanfuPlayer. The event is built with no arguments, so the
     * setters must run before the post to have the data in place when it is dispatched.
     */
    private void startXuanfuPlayer(TvModel data, String path, String title, int type) {
        ConstParams.getInstance().setPath(path);
        ConstParams.getInstance().setTitle(title);
        ConstParams.getInstance().setTvModel(data);
        ConstParams.getInstance().setVid("");
        ConstParams.getInstance().setPosion(0L);
        ConstParams.getInstance().setHuiboUrl("");
        ConstParams.getInstance().setType(type);
        EventBus.getDefault().post(new XuanfuPlayer());
    }

    /**
     * Starts MediaService on the path, then sends a home intent so the app leaves the foreground
     * after the service has been started.
     */
    public void startListen(Context mContext, String openTime, String path) {
        MediaService.start(mContext, path);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        mContext.startActivity(intent);
    }


    /**
     * Baselines of the current swipe; -1 means none has been captured yet. Each is set on the
     * first slide call of a gesture and cleared by endGesture.
     */
    private int initialVolume = -1;
    private float initialBrightness = -1f;

    /**
     * percent is scaled by realVolumeProgres steps and added to the baseline. Example: baseline 5,
     * 15 steps and percent 0.4 give 6 + 5 = 11.
     */
    public void onVolumeSlide(ImageView mVolumeProgress, ImageView iv_slide_pic, FrameLayout gesture_slide, AudioManager mAudioManager, float percent, Context mContext, int maxVolume, int mVolumeProgres, int realVolumeProgres) {
        if (initialVolume == -1) {
            // Captured once per gesture, so each move is measured from the starting volume rather
            // than from the previous move; a negative reading is treated as 0.
            initialVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (initialVolume < 0) {
                initialVolume = 0;
            }
        }
        iv_slide_pic.setImageResource(R.drawable.video_volumn_bg);
        gesture_slide.setVisibility(View.VISIBLE);

        // The cast truncates toward zero, so -1.5 becomes -1, and the index is then kept within 0
        // to realVolumeProgres.
        int index = (int) (percent * realVolumeProgres) + initialVolume;
        if (index > realVolumeProgres) {
            index = realVolumeProgres;
        } else if (index < 0) {
            index = 0;
        }


        Activity mAct = (Activity) mContext;
        WindowManager.LayoutParams params = mAct.getWindow().getAttributes();
        mAct.getWindow().setAttributes(params);

        // Flag 0 changes the music volume without showing the system volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        ViewGroup.LayoutParams layoutParams = mVolumeProgress.getLayoutParams();
        // Multiplying before dividing keeps integer precision: 11 of 15 steps with maxVolume 300
        // gives 300 * 11 / 15 = 220 rather than 0.
        layoutParams.width = maxVolume * index / realVolumeProgres;
        layoutParams.height = mVolumeProgres;
        mVolumeProgress.setLayoutParams(layoutParams);
    }

    public void onBrightnessSlide(ImageView mLightProgress, ImageView iv_slide_pic, FrameLayout gesture_slide, float percent, Context mContext, int maxLight, int mLightProgres) {
        // The window's screenBrightness is negative when it follows the system setting. A value at
        // or below zero is replaced by 0.5 as the starting point, and a tiny positive value is
        // raised to 0.01.
        if (initialBrightness < 0) {
            Activity mAct = (Activity) mContext;
            initialBrightness = mAct.getWindow().getAttributes().screenBrightness;
            if (initialBrightness <= 0.0f) {
                initialBrightness = 0.5f;
            }
            if (initialBrightness < 0.01f) {
                initialBrightness = 0.01f;
            }
        }
        iv_slide_pic.setImageResource(R.drawable.video_brightness_bg);
        gesture_slide.setVisibility(View.VISIBLE);

        Activity mAct = (Activity) mContext;
        WindowManager.LayoutParams lpa = mAct.getWindow().getAttributes();
        // Example: baseline 0.5 plus percent 0.3 gives 0.8, while percent 0.7 gives 1.2, which is
        // cut to 1.0; results below 0.01 are raised to 0.01.
        lpa.screenBrightness = initialBrightness + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        mAct.getWindow().setAttributes(lpa);

        ViewGroup.LayoutParams layoutParams = mLightProgress.getLayoutParams();
        // Bar width is the brightness share of maxLight: 0.8 of 300 is 240.
        layoutParams.width = (int) (maxLight * lpa.screenBrightness);
        layoutParams.height = mLightProgres;
        mLightProgress.setLayoutParams(layoutParams);
    }

    /**
     * Call when a swipe ends, so the next gesture reads fresh volume and brightness baselines.
     */
    public void endGesture() {
        initialVolume = -1;
        initialBrightness = -1f;
    }


    /**
     * 获取屏幕宽
     */

    public static int getWindowWidth() {
        // Size in pixels of the default display, looked up through the application context.
        WindowManager wm = (WindowManager) TvMainApplication.APPLICTIONCONTEXT.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    /**
     * 获取屏幕高
     */
    public static int getWindowHeight() {
        WindowManager wm = (WindowManager) TvMainApplication.APPLICTIONCONTEXT.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getHeight();
        return width;
    }

    /**
     * 获取顶部状态栏高度，取不到时返回-1
     */
    public static int getStatusHeight(Context context) {
        // Looks up the platform's status bar dimension by name; an identifier of 0 means it was
        // not found.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : -1;
    }


    /**
     * 格式化毫秒时间，变成MM：SS（有小时则为HH:MM:SS）计时的形式
     */
    public static String fromMMss(long postion) {
        // Negative input returns the three-field form, even though output under an hour normally
        // has two fields.
        if (postion < 0) {
            return "00:00:00";
        }

        // Example: 3,725,000 ms gives 3725 s, 62 min and hour 1, then 2 min and 5 s, printed as
        // 01:02:05; 65,000 ms prints 01:05. Hours are not wrapped at 24.
        int seconds = (int) (postion / 1000);
        int min = seconds / 60;
        int hour = min / 60;
        min = min % 60;
        seconds %= 60;
        if (hour != 0) {

            return String.format("%02d:%02d:%02d", hour, min, seconds);
        }
        return String.format("%02d:%02d", min, seconds);
    }
}
