/*
 * Lets the user enter a title and stream URL for a custom channel, then test it or save it. save
 * checks that both fields are filled and refuses a title found in the online store. It then
 * appends the URL to an existing local channel, up to 8 lines, or inserts a new channel. After
 * saving it finishes with RESULT_OK and an intent carrying RESULT_CODE (ADD or UPDATE) and a
 * LocalCustomBean. play opens LivePlayerActivity with request code 1. The return and back paths
 * set result ADD with no data.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.commonlib.utils.TVToast;
import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.db.ahibernate.dao.impl.LocalCustomImpl;
import com.belvinor.db.ahibernate.dao.impl.OnlineCustomImpl;
import com.belvinor.mvp.bean.LocalCustomBean;
import com.belvinor.mvp.bean.LocalCustomModel;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.TvTitleBar;
import com.belvinor.weiget.standout.StandOutVideoView;
import com.belvinor.weiget.standout.StandOutWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomAddTvActivity extends TMBaseActivity {
    private TvTitleBar titleBar;
    EditText titleEdit;
    EditText urlEdit;
    private Intent playIntent;
    private LocalCustomImpl localDao;
    private OnlineCustomImpl onlineDao;
    /**
     * The intent extra keys of the saved result, read by the activity that opened this page.
     */
    public static final String RESULT_CODE = "resultCode";
    public static final String RESULT_DATA = "resultData";
    /**
     * ADD is both the RESULT_CODE value for a new channel and the plain result code on return or
     * back. As a result code, 0 equals Activity.RESULT_CANCELED.
     */
    public static final int ADD = 0;
    public static final int UPDATE = 1;

    @Override
    public int layoutId() {
        return R.layout.activity_custom_add_tv;
    }

    @Override
    public void initView() {
        setupViews();
        localDao = new LocalCustomImpl(this);
        onlineDao = new OnlineCustomImpl(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupViews() {
        titleBar = findViewById(R.id.custom_add_title);
        titleEdit = findViewById(R.id.custom_add_edit_title);
        urlEdit = findViewById(R.id.custom_add_edit_url);
        titleBar.getTvTitle().setText("手动添加");

        RxView.clicks(titleBar.getIvReturn())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> onReturnClick(v));
    }

    private void onReturnClick(Object v) throws Exception {
        // The click is reported before the result is set and the page closes.
        TD.INSTANCE.report(this, "按钮点击", "返回_按钮被点击", getClassName());

        setResult(ADD);
        this.finish();
    }

    public void save(View view) {
        TD.INSTANCE.report(this, "按钮点击", "保存_按钮被点击", getClassName());

        String title = titleEdit.getText().toString();
        String url = urlEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            TVToast.show(this, "标题不能为空！");

            return;
        }
        if (TextUtils.isEmpty(url)) {
            TVToast.show(this, "地址不能为空！");

            return;
        }
        // Both stores are looked up by title. An online match stops the save even when a local
        // channel with that title exists.
        LocalCustomModel localCustom = localDao.findChannel(title);
        if (onlineDao.findChannel(title) != null) {
            TVToast.show(this, "此频道已存在,请勿重复添加");

            return;
        }
        if (null != localCustom) {//该节目已存在
            List<String> list = localCustom.getSourceUrls();
            // The limit is 8 lines per channel: a channel with 7 lines takes an 8th, and one with
            // 8 only shows a message and the page stays open.
            if (list.size() < 8) {
                list.add(url);
                localCustom.setSourceUrls(list);
                // update writes the extended URL list back to the local store.
                localDao.update(localCustom);
                TVToast.show(this, "保存成功！");

                Intent intent = new Intent();
                intent.putExtra(RESULT_CODE, UPDATE);
                // The bean is built from the model after the update, so it carries the new URL
                // list.
                intent.putExtra(RESULT_DATA, new LocalCustomBean(localCustom.getId(), localCustom.getName(), localCustom.getSourceUrls(), localCustom.getCreateTime()));
                setResult(RESULT_OK, intent);
                finish();

            } else {
                TVToast.show(this, "此频道最多只能添加8条线路");
            }
        } else {
            List<String> list = new ArrayList<>();
            list.add(url);
            // A new channel starts with the single entered URL. The bean below is built from this
            // model after insert.
            LocalCustomModel model = new LocalCustomModel(title, list);
            localDao.insert(model);
            TVToast.show(this, "保存成功！");

            Intent intent = new Intent();
            intent.putExtra(RESULT_CODE, ADD);
            intent.putExtra(RESULT_DATA, new LocalCustomBean(model.getId(), model.getName(), model.getSourceUrls(), model.getCreateTime()));
            setResult(RESULT_OK, intent);
            finish();
        }


    }

    public void play(View view) {
        TD.INSTANCE.report(this, "按钮点击", "播放_按钮被点击", getClassName());

        String title = titleEdit.getText().toString();
        String url = urlEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            TVToast.show(this, "标题不能为空！");

            return;
        }
        if (TextUtils.isEmpty(url)) {
            TVToast.show(this, "地址不能为空！");

            return;
        }
        // The URL goes into both "path" and "from". "playerType" tells the player this is a custom
        // multi-line source.
        playIntent = new Intent(CustomAddTvActivity.this, LivePlayerActivity.class);
        playIntent.putExtra("path", url);
        playIntent.putExtra("from", url);
        playIntent.putExtra("title", title);
        playIntent.putExtra("playerType", "customTvManyLine");
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(playIntent, 1);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back ends with result code ADD and no data intent, the same as the return button.
        setResult(ADD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // go to the home screen and continue playback in a floating window
        if (requestCode == 1 && resultCode == 1) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            // Any open StandOutVideoView windows are closed before window 0 is shown.
            StandOutWindow.closeAll(this, StandOutVideoView.class);
            StandOutWindow.show(this, StandOutVideoView.class, 0);
        }
    }

    @Override
    public String getClassName() {
        // This page name labels every TD click report on this screen.
        return "自定义节目源(手动添加_添加)页面";
    }
}
