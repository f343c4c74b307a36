package com.belvinor.mvp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.commonlib.utils.NetworkUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.adapter.FunShionChannelListAdapter;
import com.belvinor.mvp.bean.MovieBean;
import com.belvinor.mvp.contract.MovieContract;
import com.belvinor.mvp.presenter.MoviePresenter;
import com.belvinor.mvp.view.activity.VodPlayerActivity;
import com.belvinor.mvp.view.fragment.base.BaseFragment;
import com.zhihu.matisse.internal.ui.widget.MediaGridInset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Paged three-column grid of movies for one themeId, with one-based pages.
 */
public class FunShionChannelFragment extends BaseFragment implements MovieContract.View {

    private RecyclerView recyclerView;
    private FunShionChannelListAdapter listAdapter;
    private MoviePresenter presenter;
    private int themeId;
    /**
     * One-based. Refresh resets it to 1 and load-more increments it before requesting, unless the
     * previous request failed. An empty
     * result on page 1 shows the no-data view; on a later page it ends paging instead.
     */
    private int page;
    private boolean lastLoadFailed;
    private int columnId = 0;
    private SmartRefreshLayout refreshLayout;
    private String itemName;
    private LinearLayout noDataLayout;
    private LinearLayout noNetworkLayout;
    private FragmentActivity activity;
    private RelativeLayout loadingLayout;
    private String name;
    private int pageSize;

    @Override
    protected void lazyInit() {
        startLoad();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_funshion_list;
    }

    public static FunShionChannelFragment newInstance(int themeId, String itemName, int columnId, String name, int page, int pageSize) {
        Bundle args = new Bundle();
        FunShionChannelFragment fragment = new FunShionChannelFragment();
        args.putInt("themeId", themeId);
        args.putString("itemName", itemName);
        args.putInt("columnId", columnId);
        args.putString("name", name);
        args.putInt("page", page);
        args.putInt("pageSize", pageSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        assert getArguments() != null;
        // Missing arguments fall back to themeId 1, page 1, columnId 1 and pageSize 12. This
        // overrides the field's initial columnId of 0.
        themeId = getArguments().getInt("themeId", 1);
        itemName = getArguments().getString("itemName");
        name = getArguments().getString("name");
        page = getArguments().getInt("page", 1);
        columnId = getArguments().getInt("columnId", 1);
        pageSize = getArguments().getInt("pageSize", 12);
        activity = getActivity();
        presenter = new MoviePresenter(activity, this);
        initViews(rootView);
        //是个使用GridLayoutManager布局只能是横行排序
        GridLayoutManager gridLayoutManager = new GridLayoutManager(TvMainApplication.APPLICTIONCONTEXT, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The three columns match the span count. The spacing is 30 and also applies to the outer
        // edges.
        recyclerView.addItemDecoration(new MediaGridInset(3, 30, true));
        listAdapter = new FunShionChannelListAdapter(activity, null);
        recyclerView.setAdapter(listAdapter);
        addListeners();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.funshion_channel_list);
        loadingLayout = view.findViewById(R.id.channel_list_loading);
        noDataLayout = view.findViewById(R.id.channel_list_no_data);
        noNetworkLayout = view.findViewById(R.id.channel_list_no_network);
        refreshLayout = view.findViewById(R.id.funshion_channal_refresh);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
    }

    private void startLoad() {
        loadData();
    }

    public void addListeners() {
        noDataLayout.setOnClickListener(this::onNoDataClick);
        noNetworkLayout.setOnClickListener(this::onRetryClick);
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!lastLoadFailed) {
                    page += 1;
                }
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // movieList always appends, so the old items must be cleared before page 1 is
                // requested, or the refresh would duplicate them.
                listAdapter.setNewInstance(null);
                loadData();
            }
        });
    }

    private void onNoDataClick(View view) {
        // Unlike the no-network retry, this path reloads only when a network is available.
        if (NetworkUtils.checkNetwork(activity)) {
            loadAgainView();
            loadData();
        } else {
            if (getContext() != null)
                Toast.makeText(getContext(), "当前网络链接异常,请稍候再试...", Toast.LENGTH_SHORT).show();

        }
    }

    private void onRetryClick(View view) {
        loadAgainView();
        loadData();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MovieBean bean = (MovieBean) listAdapter.getItem(position);
        Map<String, Object> map = new HashMap<>();
        String name1 = "风行_" + bean.getName();
        if ("mtv".equals(bean.getSource())) {
            name1 = "自建_" + bean.getName();
        }
        map.put("影片", name1 + "_被点击");
        map.put(name + "_" + "影片", name1 + "_被点击");
        // Each click is reported twice, once overall and once under this channel's name. The label
        // prefix is "自建_" for source "mtv" and "风行_" otherwise.
        TD.INSTANCE.report(activity, "影片", name1 + "_被点击", getClassName());
        TD.INSTANCE.report(activity, name + "_影片", name1 + "_被点击", getClassName());
        Intent intent = new Intent(getContext(), VodPlayerActivity.class);
        intent.putExtra("filmLibraryId", bean.getId());
        intent.putExtra("themeId", themeId);
        intent.putExtra("columnId", columnId);
        startActivity(intent);
    }

    public void loadData() {
        // The loading view appears only while the list is empty.
        if (listAdapter.getData().size() <= 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        presenter.getMovieList(themeId, page, pageSize);
    }

    @Override
    public void movieList(ArrayList<MovieBean> movieList) {
        // Both indicators are finished on every response, whichever gesture started the request.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        lastLoadFailed = movieList == null;
        // A null list means the request failed; selectNetwork then picks which error view to show.
        if (movieList != null) {
            if (movieList.size() > 0) {
                loadSuccessView();
                listAdapter.addData(movieList);
            } else {
                loadingLayout.setVisibility(View.GONE);
                if (page == 1)
                    noDataLayout.setVisibility(View.VISIBLE);
                else
                    refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            selectNetwork();
        }
    }

    @Override
    public String getClassName() {
        return "风行视频_首页分类下的频道列表";
    }

    /*
      重新加载的过程中
     */
    public void loadAgainView() {
        loadingLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
    }

    /*
    加载成功
     */
    public void loadSuccessView() {
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
    }

    public void selectNetwork() {
        if (activity != null) {
            // With a network the no-data view is shown, and tapping it retries. Without one the
            // no-network view is shown. Nothing is shown if the activity is gone.
            boolean isOpenNetwork = NetworkUtils.checkNetwork(activity);
            if (isOpenNetwork) {
                if (noDataLayout != null) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (noNetworkLayout != null) {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
