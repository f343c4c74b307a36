package com.belvinor.mvp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.bean.CommonJumpBean;
import com.belvinor.mvp.bean.CommonProblemBean;
import com.belvinor.mvp.view.activity.CommonProblemsContentActivity;

import java.util.List;

/**
 * Help entries by title. An entry with a link (the "use_function" lists of MoreSecretScriptActivity)
 * opens the link in the in-app browser, under the "BANQUANERRORBEAN" extra as the settings' links
 * do; an entry with answer pages (the common problems) opens CommonProblemsContentActivity with the
 * entry under "cpbean". Each click is reported for the screen named by className.
 */
public class CommonProblemsAdapter extends BaseQuickAdapter<CommonProblemBean, BaseViewHolder> {

    /** YKBrowser, named here because its class waits for its web view (X5WebView) to join the build. */
    private static final String BROWSER = "com.belvinor.mvp.view.activity.ykbrowser.YKBrowser";

    private final Context context;
    private final String className;

    public CommonProblemsAdapter(Context context, List<CommonProblemBean> data, String className) {
        super(R.layout.item_common_problem, data);
        this.context = context;
        this.className = className;
        setOnItemClickListener((adapter, view, position) -> openProblem(getData().get(position)));
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonProblemBean item) {
        helper.setText(R.id.item_common_problem_title, item.getCp_title());
    }

    private void openProblem(CommonProblemBean bean) {
        TD.INSTANCE.report(context, "按钮点击", bean.getCp_title() + "_按钮被点击", className);
        Intent intent;
        if (!TextUtils.isEmpty(bean.getUrl())) {
            CommonJumpBean jumpBean = new CommonJumpBean();
            jumpBean.setName(bean.getCp_title());
            jumpBean.setUrl(bean.getUrl());
            intent = new Intent().setClassName(context, BROWSER);
            intent.putExtra("BANQUANERRORBEAN", jumpBean);
        } else {
            intent = new Intent(context, CommonProblemsContentActivity.class);
            intent.putExtra("cpbean", bean);
        }
        context.startActivity(intent);
    }
}
