/*
 * Shows the user's custom TV channels, merging online entries the server returns with channels
 * stored on the device, and routes taps to the live player. setupLaunchers registers the result
 * launchers and starts the first presenter fetch; the contract's tvList callback rewrites the
 * online table and calls loadCustomList, which rebuilds customTvList from both DAOs and refreshes
 * the adapter and the empty and share views. Edit, manual-add, number-code and search screens
 * report back through their launchers, which either patch customTvList or fetch again. Playing an
 * online channel on API 23 to 29 can first ask for the phone-state permission, so its arguments
 * wait in the pending fields until the permission result arrives.
 */
package com.belvinor.mvp.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Builder;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.constant.AdvConst;
import com.belvinor.constant.Const;
import com.belvinor.dataReport.TD;
import com.belvinor.db.ahibernate.dao.impl.LocalCustomImpl;
import com.belvinor.db.ahibernate.dao.impl.OnlineCustomImpl;
import com.belvinor.mvp.adapter.CustomAdapter;
import com.belvinor.mvp.bean.CustomTvBean;
import com.belvinor.mvp.bean.CustomTvType;
import com.belvinor.mvp.bean.LocalCustomBean;
import com.belvinor.mvp.bean.LocalCustomModel;
import com.belvinor.mvp.bean.OnlineCustomBean;
import com.belvinor.mvp.bean.OnlineCustomModel;
import com.belvinor.mvp.bean.ShareCodeBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.bean.TwoLevelBean;
import com.belvinor.mvp.bean.TwoLevelListBean;
import com.belvinor.mvp.contract.CustomHomeContract;
import com.belvinor.mvp.presenter.CustomHomePresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.pop.PermissionTipPop;
import com.belvinor.mvp.view.pop.TipPop;
import com.belvinor.utils.DensityUtil;
import com.belvinor.utils.MMKVExpireUtils;
import com.belvinor.utils.ModelPares;
import com.belvinor.utils.Utils;
import com.belvinor.weiget.RecycleViewDivider;
import com.belvinor.weiget.TvTitleBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class CustomFromNetActivity extends TMBaseActivity implements CustomHomeContract.View {
    /**
     * Merged list shown by the adapter: online entries first, then local ones. It is changed in
     * place by loadCustomList and onCustomResult and replaced outright by onEditResult.
     */
    ArrayList<CustomTvBean> customTvList = new ArrayList<>();
    private RecyclerView recyclerView;
    private CustomAdapter adapter;
    private LocalCustomImpl localDao;
    private OnlineCustomImpl onlineDao;
    private LinearLayout shareLayout;
    private TextView editView;
    private TextView countView;
    private LinearLayout emptyLayout;
    private TextView codeCopyView;
    private TextView codeShareView;
    private Button codeButton;
    private ShareCodeBean shareCodeBean;
    private CustomHomePresenter presenter;
    private ActivityResultLauncher<Intent> addLauncher;
    private ActivityResultLauncher<Intent> editLauncher;
    private ActivityResultLauncher<Intent> searchLauncher;
    private ActivityResultLauncher<Intent> codeAddLauncher;

    /** 播放权限弹窗 */
    private PermissionTipPop permissionPop;
    /** 播放权限检测：缓存待播放参数 */
    private OnlineCustomBean pendingCustom;
    /**
     * Channel list and selected channel saved by checkPermissionAndPlay, so that
     * onRequestPermissionsResult can start the player after the permission dialog closes.
     */
    private List<TvModel> pendingTvList;
    TvModel selectedTv;

    @Override
    public int layoutId() {
        return R.layout.activity_custom_from_net;
    }


    @Override
    public void initView() {
        // The title bar's right-hand text view is restyled into the tip button: it gets a
        // background, a left icon with 4dp padding, 12sp text and zero right margin.
        TvTitleBar titleBar = findViewById(R.id.custom_title);
        TextView tvTitle = titleBar.getTvTitle();
        tvTitle.setText("自定义TV");

        TextView tvConnectPhone = titleBar.getTvRight();
        tvConnectPhone.setBackground(ContextCompat.getDrawable(this, R.drawable.custom_tip_shape));
        int sp12 = getResources().getDimensionPixelSize(R.dimen.sp12);
        tvConnectPhone.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(this, R.drawable.custom_tip),
                null, null, null);
        tvConnectPhone.setCompoundDrawablePadding(DensityUtil.INSTANCE.dp2px(this, 4));
        tvConnectPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp12);
        tvConnectPhone.setPadding(DensityUtil.INSTANCE.dp2px(this, 12), DensityUtil.INSTANCE.dp2px(this, 6),
                DensityUtil.INSTANCE.dp2px(this, 8), DensityUtil.INSTANCE.dp2px(this, 6));
        tvConnectPhone.setText("友情提示");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvConnectPhone.getLayoutParams();
        layoutParams.rightMargin = 0;
        tvConnectPhone.setLayoutParams(layoutParams);

        // throttleFirst passes only the first click in each window (1 second here, 2 seconds for
        // return), so fast repeated taps open one dialog or close the screen once.
        RxView.clicks(tvConnectPhone)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::showTipDialog);

        RxView.clicks(titleBar.getIvReturn())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onReturnClick);

        presenter = new CustomHomePresenter(this, this);
        localDao = new LocalCustomImpl(this);
        onlineDao = new OnlineCustomImpl(this);

        recyclerView = findViewById(R.id.custom_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        RecycleViewDivider mDivider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#1A000000"));
        recyclerView.addItemDecoration(mDivider);
        // The adapter starts with no data and is filled by loadCustomList once the first online
        // fetch returns.
        adapter = new CustomAdapter(null, true, null, null);
        recyclerView.setAdapter(adapter);

        shareLayout = findViewById(R.id.custom_share_layout);
        editView = findViewById(R.id.custom_edit);
        countView = findViewById(R.id.custom_count);
        codeShareView = findViewById(R.id.custom_code_share);
        emptyLayout = findViewById(R.id.custom_empty);
        TextView emptyTitle = findViewById(R.id.empty_content);
        emptyTitle.setText("您还没有添加节目哦");

        codeCopyView = findViewById(R.id.custom_code_copy);
        codeButton = findViewById(R.id.custom_code);
        editView.setOnClickListener(this::onEditClick);
        codeCopyView.setOnClickListener(this::copyShareCode);
        // Android needs result launchers registered before the activity is started, which is why
        // this runs during view setup; it also starts the first online fetch.
        setupLaunchers();
    }

    private void showTipDialog(Object o) throws Exception {
        TD.INSTANCE.report(this, "按钮点击", "友情提示_按钮被点击", getClassName());
        TipPop tipPop = new TipPop(this);
        tipPop.setPopupGravity(Gravity.CENTER);
        tipPop.showPopupWindow();
    }


    private void onReturnClick(Object o) throws Exception {
        TD.INSTANCE.report(this, "按钮点击", "返回_按钮被点击", getClassName());
        // RESULT_OK is set before finishing so the calling screen always gets a success result,
        // whatever changed here.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void onEditClick(View view) {
        TD.INSTANCE.report(this, "按钮点击", "编辑_按钮被点击", getClassName());
        editLauncher.launch(CustomListTvActivity.Companion.buildIntent(this, customTvList));
    }

    private void copyShareCode(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies only when a share code has arrived and is non-empty; otherwise the tap does
        // nothing and shows no toast.
        if (shareCodeBean != null) {
            String code = shareCodeBean.getCode();
            if (!TextUtils.isEmpty(code)) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, code));
                TVToast.show(this, "已复制");
            }
        }
    }


    /**
     * Called only when the merged list is empty. It highlights the number-code button with an 8dp
     * rounded rectangle and places the guide layout 10dp below it; the label identifies this guide
     * to NewbieGuide.
     */
    private void showNewbieGuide() {
        Builder with = NewbieGuide.with(this);
        with.setLabel("custom_tv_230403");
        RelativeGuide relativeGuide = new RelativeGuide(R.layout.guide_custom_tv, Gravity.BOTTOM,
                DensityUtil.INSTANCE.dp2px(this, 10f));

        with.addGuidePage(GuidePage.newInstance().addHighLight(codeButton, HighLight.Shape.ROUND_RECTANGLE,
                DensityUtil.INSTANCE.dp2px(this, 8), relativeGuide));
        with.show();
    }

    private void setupLaunchers() {
        //从接口获取在线直播源数据
        presenter.tvList();
        addLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onCustomResult);
        codeAddLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onCodeAddResult);
        searchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onSearchResult);
        editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onEditResult);
        // The item click listener is set here rather than in initView, after the launchers it may
        // depend on are registered.
        adapter.setOnItemClickListener(this::onItemClick);

    }

    private void onCustomResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // A missing resultCode defaults to 1, so a result without it is treated as an
                // update. Code 0 appends a new local channel, and 1 replaces an existing one.
                int resultCode = data.getIntExtra("resultCode", 1);
                LocalCustomBean resultSource = data.getParcelableExtra("resultData");
                // The returned local channel is wrapped as a LOCAL entry. Nothing is written to
                // the local DAO here, so the next loadCustomList rebuilds from whatever the add
                // screen stored.
                CustomTvBean end = new CustomTvBean(resultSource, null, CustomTvType.LOCAL);
                switch (resultCode) {
                    case 0:
                        customTvList.add(end);
                        refreshCountAndVisibility();
                        adapter.setList(customTvList);
                        break;
                    case 1:
                        // Updates match by name among LOCAL entries only, and the first match
                        // wins. If no local entry has that name, the result is dropped and the
                        // list is unchanged.
                        int updateIndex = -1;
                        for (int i = 0; i < customTvList.size(); i++) {
                            CustomTvBean tvBean = customTvList.get(i);
                            if (tvBean.getType() == CustomTvType.LOCAL) {
                                LocalCustomBean localCustom = tvBean.getLocalCustom();
                                if (localCustom != null && localCustom.getName().equals(resultSource.getName())) {
                                    updateIndex = i;
                                    break;
                                }
                            }
                        }
                        if (updateIndex >= 0) {
                            customTvList.set(updateIndex, end);
                            // Only the changed row is replaced in the adapter. The count and
                            // visibility stay the same because the size does not change.
                            adapter.setData(updateIndex, end);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Number-code and search additions are saved elsewhere, so on success this screen simply
     * fetches the online list again instead of patching customTvList.
     */
    private void onCodeAddResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            //从接口获取在线直播源数据
            presenter.tvList();
        }
    }

    private void onSearchResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            //从接口获取在线直播源数据
            presenter.tvList();
        }
    }

    private void onEditResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // The edit screen returns the complete new list, which replaces customTvList; a
                // missing list or a cancelled result leaves the current list alone.
                ArrayList<CustomTvBean> list = data.getParcelableArrayListExtra("customTvListBean");
                if (list != null) {
                    customTvList = list;
                    refreshCountAndVisibility();
                    adapter.setNewInstance(customTvList);
                }
            }
        }
    }


    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CustomTvBean item = this.adapter.getItem(position);
        // Online entries are resolved through ModelPares into a TvModel plus its channel list. Any
        // other entry is treated as local and played from its first source URL.
        if (item.getType() == CustomTvType.ONLINE) {
            OnlineCustomBean customTvBean = item.getOnlineCustom();
            if (customTvBean != null) {
                List<TvModel> listByArea = null;
                TvModel tvBean = null;
                // Without a classification name, the channel and its list are looked up by file
                // code only. With one, both are looked up inside that area, and the area name is
                // stored under bd_local_province.
                if (TextUtils.isEmpty(customTvBean.getClassificationName())) {
                    tvBean = ModelPares.getInstance().getTvByItemAndCode(this
                            , customTvBean.getFileCode(), customTvBean.getTelevisionCode());
                    listByArea = ModelPares.getInstance().getTvListByItem(this, customTvBean.getFileCode());
                } else {
                    tvBean = ModelPares.getInstance().getTvByItemAndAreaAndCode(this
                            , customTvBean.getFileCode(), customTvBean.getTelevisionCode(), customTvBean.getClassificationName());
                    listByArea = ModelPares.getInstance().getTvListByArea(this
                            , customTvBean.getFileCode(), customTvBean.getClassificationName());
                    TwoLevelListBean bean = mmkv.decodeParcelable(Const.LIVE_TWO_LEVEL_DATA +
                            customTvBean.getFileCode(), TwoLevelListBean.class);
                    if (tvBean != null) {
                        PreferencesUtil.getInstance().putString("bd_local_province", tvBean.getClassificationName());
                    }
                    // A cached level bean that exists but holds no two-level data means the data
                    // must be fetched first. Playback then continues in the presenter callback,
                    // and the early return keeps it from starting twice.
                    if (bean != null && bean.getTwoLevelBeans() == null) {
                        TVToast.show(this, "正在获取数据,请稍后");
                        List<TvModel> finalListByArea = listByArea;
                        TvModel finalTvBean = tvBean;
                        presenter.getLevelList(customTvBean.getColumnId(), customTvBean.getFileCode(),
                                (ArrayList<TwoLevelBean> list) -> {
                                    checkPermissionAndPlay(customTvBean, finalListByArea, finalTvBean);
                                    return null;
                                });
                        return;
                    }
                }
                checkPermissionAndPlay(customTvBean, listByArea, tvBean);
            }
        } else {
            LocalCustomBean localCustomBean = item.getLocalCustom();
            if (localCustomBean != null) {
                List<String> urls = localCustomBean.getSourceUrls();
                // A local channel with a null or empty URL list does nothing when tapped;
                // otherwise only the first URL is passed, with the multi-line custom player type.
                if (urls != null && urls.size() > 0) {
                    Intent intent = new Intent(this, LivePlayerActivity.class);
                    intent.putExtra("path", urls.get(0));
                    intent.putExtra("from", "自定义");
                    intent.putExtra("title", localCustomBean.getName());
                    intent.putExtra("playerType", "customTvManyLine");
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * 1025 播放权限 先弹窗说明 再申请系统权限
     */
    private void checkPermissionAndPlay(OnlineCustomBean customTvBean, List<TvModel> listByArea, TvModel tvBean) {
        // The area index is stored under the file code plus "currentAre" before the null check, so
        // it is written even when the channel cannot be played.
        int currentAre = Utils.getClassificationIndex(this.mmkv, customTvBean.getFileCode(), customTvBean.getClassificationName());
        PreferencesUtil.getInstance().putInt(customTvBean.getFileCode() + "currentAre", currentAre);
        // The pending fields are filled before the null check. A null tvBean therefore leaves
        // selectedTv null, and a later permission result will not launch the player.
        pendingCustom = customTvBean;
        pendingTvList = listByArea;
        selectedTv = tvBean;
        if (tvBean == null) {
            TVToast.show(this, "当前频道无法播放，请稍后重试！");
            return;
        }
        // The permission dialog is shown only on API 23 to 29, only while READ_PHONE_STATE is not
        // granted, and only when both AdvConst.reqPermission and the MMKVExpireUtils flag allow
        // it. In every other case playback starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                && AdvConst.reqPermission(this)
                && MMKVExpireUtils.INSTANCE.decode(Manifest.permission.READ_PHONE_STATE)) {
            permissionPop = new PermissionTipPop(this);
            permissionPop.show("我们将获取您的手机信息，用于保障您的使用安全和使用分享功能。您可通过“更多-设置-消息与隐私设置”随时开起与关闭。");
            // Request code 1025 is the one onRequestPermissionsResult checks for before resuming
            // playback.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1025);
        } else {
            launchPlayer(customTvBean, listByArea, tvBean);
        }
    }

    private void launchPlayer(OnlineCustomBean customTvBean, List<TvModel> listByArea, TvModel tvBean) {
        Intent lpIntent = new Intent(this, LivePlayerActivity.class);
        // The player gets the channel's position in the list and the stored item index for the
        // file code. For example, if tvBean is the third entry of listByArea, mCurentTvIndex is
        // whatever Utils.getPosition returns for it.
        int currentTvIndex = Utils.getPosition(listByArea, tvBean);
        int currentItemIndex = Utils.getItemIndex(this.mmkv, customTvBean.getFileCode());
        lpIntent.putExtra("mCurentItem", currentItemIndex);
        lpIntent.putExtra("mCurentTvIndex", currentTvIndex);
        lpIntent.putExtra("model", tvBean);
        lpIntent.putExtra("activeLocation", false);
        lpIntent.putExtra("playerType", "default");
        startActivity(lpIntent);
    }

    /**
     * Rebuilds the list from both database tables. Every local name goes into the set first, so an
     * online channel is dropped if its name matches a local channel or an earlier online one. For
     * example, local [A] and online [A, B, B] give [B (online), A (local)].
     */
    private void loadCustomList() {
        List<LocalCustomModel> channels = localDao.findChannels();
        List<OnlineCustomModel> onlineCustomModels = onlineDao.findChannels();
        customTvList.clear();
        Set<String> tvNameSet = new HashSet<>();
        List<CustomTvBean> local = new ArrayList<>();
        for (LocalCustomModel model : channels) {
            LocalCustomBean localCustomModel = new LocalCustomBean(model.getId(),
                    model.getName(), model.getSourceUrls(), model.getCreateTime());
            local.add(new CustomTvBean(localCustomModel, null, CustomTvType.LOCAL));
            tvNameSet.add(model.getName());
        }
        for (OnlineCustomModel model : onlineCustomModels) {
            String televisionName = model.getTelevisionName();
            if (!tvNameSet.contains(televisionName)) {
                OnlineCustomBean onlineCustom = new OnlineCustomBean(model.getClassificationId(), model.getClassificationName(),
                        model.getColumnId(), model.getFileCode(), model.getId(), model.getUserTelevisionId(),
                        model.getTelevisionId(), model.getTelevisionCode(), "", model.getTelevisionName(),
                        model.getTelevisionSource());
                customTvList.add(new CustomTvBean(null, onlineCustom, CustomTvType.ONLINE));
                tvNameSet.add(televisionName);
            }
        }
        customTvList.addAll(local);
        // The share code text is set only when the list is non-empty, because the share layout is
        // hidden for an empty list anyway.
        if (!customTvList.isEmpty()) {
            if (shareCodeBean != null) {
                codeShareView.setText(shareCodeBean.getCode());
            }
        }
        refreshCountAndVisibility();
        adapter.setList(customTvList);
        if (customTvList.isEmpty()) {
            showNewbieGuide();
        }
    }

    /**
     * Keeps the count text and the empty, share and edit views in step with customTvList. Call it
     * after any change to the list's size.
     */
    private void refreshCountAndVisibility() {
        countView.setText(String.valueOf(customTvList.size()));
        if (customTvList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            editView.setVisibility(View.VISIBLE);
        }
    }

    public void codeAdd(View view) {
        TD.INSTANCE.report(this, "按钮点击", "数字码添加_按钮被点击", getClassName());
        Intent intent = new Intent(this, NumberCodeActivity.class);
        codeAddLauncher.launch(intent);
    }

    public void add(View v) {
        TD.INSTANCE.report(this, "按钮点击", "手动添加_按钮被点击", getClassName());
        Intent intent = new Intent(this, CustomAddTvActivity.class);
        addLauncher.launch(intent);
    }

    public void search(View v) {
        TD.INSTANCE.report(this, "按钮点击", "站外搜索_按钮被点击", getClassName());
        // The search screen's result only triggers a fresh online fetch in onSearchResult.
        searchLauncher.launch(SearchTvActivity.Companion.bindIntent(this));
    }

    @Override
    public void shareCode(ShareCodeBean shareCodeBean) {

    }

    @Override
    public void tvList(ArrayList<OnlineCustomBean> onlineCustomBeans, ShareCodeBean shareCodeBean) {
        // A null channel list leaves the online table untouched, but the share code is still
        // replaced and the list reloaded. A non-null list, even an empty one, replaces every
        // stored online row.
        if (onlineCustomBeans != null) {
            onlineDao.deleteAll();
            Set<String> tvIdSet = new HashSet<>();
            for (OnlineCustomBean customBean : onlineCustomBeans) {
                // Television ids are stored as strings in a set, so duplicate ids in the response
                // collapse to one entry under MY_CUSTOM_TV.
                tvIdSet.add(String.valueOf(customBean.getTelevisionId()));
                OnlineCustomModel onlineCustom = new OnlineCustomModel();
                onlineCustom.setClassificationId(customBean.getClassificationId());
                onlineCustom.setClassificationName(customBean.getClassificationName());
                onlineCustom.setTelevisionCode(customBean.getTelevisionCode());
                onlineCustom.setColumnId(customBean.getColumnId());
                onlineCustom.setFileCode(customBean.getFileCode());
                onlineCustom.setUserTelevisionId(customBean.getId());
                onlineCustom.setTelevisionId(customBean.getTelevisionId());
                onlineCustom.setTelevisionName(customBean.getTelevisionName());
                // The source list is copied only when present, leaving the model's default in
                // place otherwise.
                if (customBean.getTelevisionSourceList() != null) {
                    onlineCustom.setTelevisionSource(customBean.getTelevisionSourceList());
                }
                onlineDao.insert(onlineCustom);
            }
            mmkv.encode(Const.MY_CUSTOM_TV, tvIdSet);
        }
        this.shareCodeBean = shareCodeBean;
        loadCustomList();
    }

    @Override
    public void levelList(String provider, ArrayList<TwoLevelBean> data) {
        if (data != null) {
            // Cached under the same LIVE_TWO_LEVEL_DATA prefix plus file code that onItemClick
            // reads to decide whether level data still has to be fetched.
            mmkv.encode(Const.LIVE_TWO_LEVEL_DATA + provider, new TwoLevelListBean(data));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, not only back, sets RESULT_OK before the default handling runs.
        setResult(Activity.RESULT_OK);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        addLauncher.unregister();
        codeAddLauncher.unregister();
        searchLauncher.unregister();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1025) {
            if (permissionPop != null) {
                permissionPop.dismiss();
            }
            // A denial is recorded through MMKVExpireUtils, whose decode is one of the conditions
            // for showing the dialog again. The result is also reported whenever one came back.
            if (permissions.length > 0 && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    MMKVExpireUtils.INSTANCE.encode(permissions[0]);
                }
                TD.INSTANCE.reportPhonePermission(this, grantResults[0]);
            }
            // Playback resumes whether or not the permission was granted, provided all three
            // pending values were set.
            if (pendingCustom != null && pendingTvList != null && selectedTv != null) {
                launchPlayer(pendingCustom, pendingTvList, selectedTv);
            }
        }
    }

    @Override
    public String getClassName() {
        return "自定义节目源页面";
    }
}
