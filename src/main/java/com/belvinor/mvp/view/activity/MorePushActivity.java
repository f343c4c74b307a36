/*
 * Shows a four-column grid of recommended items that the presenter loads, reports taps to
 * analytics and routes each tapped item to its jump URL. initView builds the presenter and asks it
 * for the menu list, then wires the title bar and the grid. The presenter's menuList callback
 * fills the adapter from the menu coded "recommend". The adapter wraps itemList and is read by
 * both the click handler and that callback.
 */
package com.belvinor.mvp.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.constant.CommonData;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.adapter.MorePushAdapter;
import com.belvinor.mvp.bean.ItemManage;
import com.belvinor.mvp.bean.MenuBean;
import com.belvinor.mvp.bean.UserDetail;
import com.belvinor.mvp.contract.MoreContract;
import com.belvinor.mvp.presenter.MorePresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.RecycleViewDivider;
import com.belvinor.weiget.TvTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MorePushActivity extends TMBaseActivity implements MoreContract.View {

    private TvTitleBar titleBar;
    private MoreContract.Presenter presenter;
    RecyclerView recyclerView;
    /**
     * Starts empty and is handed to the adapter; entries appear only after menuList supplies a
     * recommend menu.
     */
    List<ItemManage> itemList = new ArrayList<>();
    MorePushAdapter adapter;

    @Override
    public int layoutId() {
        return R.layout.activity_more_push;
    }

    @Override
    public void initView() {
        // The presenter gets this activity both as context and as the view that receives the
        // userDetail and menuList callbacks; the menu request goes out before the title bar and
        // grid are set up.
        presenter = new MorePresenter(this, this);
        presenter.getMenuList();
        titleBar = findViewById(R.id.more_push_titlebar);
        ImageView imageView = titleBar.getIvReturn();
        TextView textViewTitle = titleBar.getTvTitle();
        textViewTitle.setText("推荐列表");
        // throttleFirst lets the first tap in each one-second window through and drops the rest,
        // so a quick double tap reports and finishes only once.
        RxView.clicks(imageView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onBackClick);
        recyclerView = findViewById(R.id.more_push_recyc);
        adapter = new MorePushAdapter(this, itemList, "activity");
        recyclerView.setAdapter(adapter);
        // Four items per row: for example, 10 recommended items lay out as rows of 4, 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(TvMainApplication.APPLICTIONCONTEXT, 4);
        recyclerView.setLayoutManager(layoutManager);
        // One divider is added for each orientation, both 2 thick and the same light grey, to
        // separate cells across rows and columns.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, Color.parseColor("#fff8f8f8")));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, Color.parseColor("#fff8f8f8")));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Reports the back tap under this page's name before closing the activity.
     */
    private void onBackClick(Object o) throws Exception {
        TD.INSTANCE.report(this, "按钮点击", "返回_按钮被点击",
                getClassName());
        finish();
    }

    /**
     * Position i indexes the adapter's current data, so the tapped item comes from the list
     * menuList last set; its name goes into the analytics event and its jump URL is handed to the
     * shared router.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        ItemManage item = adapter.getData().get(i);
        TD.INSTANCE.report(this, "推荐广告", "推荐广告" + item.getName(),
                getClassName());
        CommonData.INSTANCE.router(this, item.getJumpUrl());
    }

    private void shareToWeChat(String description, String title, String contentTitle, String contentUrl, int type) {
        // 初始化 WXWebpageObject 对象
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = contentUrl;
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = contentTitle;
        msg.description = title;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.phone_logo);
        msg.setThumbImage(thumb);
        // 构造一个 Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction 字段用于唯一标识一个请求
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // SendMessageToWX.Req.WXSceneSession 对应聊天场景
        // SendMessageToWX.Req.WXSceneTimeline 对应朋友圈场景
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 调用 api 接口，发送数据到微信
        if (TvMainApplication.getWxApi().isWXAppInstalled()) {
            TvMainApplication.getWxApi().sendReq(req);
        } else {
            Toast.makeText(TvMainApplication.APPLICTIONCONTEXT, "您尚未安装微信客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Page name used as the label in each analytics report this activity sends.
     */
    @Override
    public String getClassName() {
        return "更多推荐页";
    }

    /**
     * Left empty; this screen uses only the menu list.
     */
    @Override
    public void userDetail(UserDetail user) {

    }

    @Override
    public void menuList(ArrayList<MenuBean> menuList) {
        if (menuList != null) {
            for (MenuBean menuBean : menuList) {
                if ("recommend".equals(menuBean.getCode())) {
                    adapter.setNewInstance(menuBean.getItemManages());
                }
            }
        }
    }
}
