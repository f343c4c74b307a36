/*
 * Collects one feedback report for a category passed in the launching intent, then sends it
 * through MoreFBContentPresenter. initView wires the views and asks the presenter for storage
 * upload info. That info returns through cosUploadInfo and builds the TransferManager that
 * compress later needs. Picked images go from onActivityResult to the presenter for compression
 * and come back one by one in compress, which uploads them. Their access URLs collect in
 * uploadedUrls, which the grid adapter shows along with a placeholder tag for the add slot.
 * submitFeedback validates the text and contact fields before calling presenter.feedback, whose
 * success reaches feedback() and closes the screen.
 */
package com.belvinor.mvp.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.TVToast;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.belvinor.R;
import com.belvinor.constant.Const;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.adapter.FBImgAdapter;
import com.belvinor.mvp.bean.ClassifyInfo;
import com.belvinor.mvp.bean.CosInfoBean;
import com.belvinor.mvp.bean.MySessionCredentialProvider;
import com.belvinor.mvp.contract.MoreFBContentContract;
import com.belvinor.mvp.presenter.MoreFBContentPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.dialog.CommonHintDialog;
import com.belvinor.mvp.view.dialog.HintDialog;
import com.belvinor.mvp.view.dialog.ProgressDialog;
import com.belvinor.utils.ActivityUtil;
import com.belvinor.utils.ImageUtils;
import com.belvinor.utils.PermissionUtils;
import com.belvinor.utils.RandomString;
import com.belvinor.weiget.EvenItemDecoration;
import com.belvinor.weiget.TvTitleBar;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoreFBContentActivity extends TMBaseActivity implements MoreFBContentContract.View {

    private static final int FEEDBACK_TYPE_DEFAULT = 2;
    /**
     * Request code handed to the picker in openImagePicker and matched in onActivityResult.
     */
    protected static final int REQUEST_CODE_SELECT_IMAGE = 0;
    private TvTitleBar titleBar;
    EditText contentEdit, phoneEdit;
    private LinearLayout channelLayout;
    private TextView contentTip;
    TextView lengthTip, currentLengthTv, qqServiceTv;
    private EditText channelEdit;
    Button commitButton;
    /**
     * Stays null when the intent lacks the extra; initView then skips all view setup after
     * creating the presenter and dialog.
     */
    private ClassifyInfo classifyInfo;

    private boolean showChannelInput = false;//特定分类需输入频道

    @Override
    public String getClassName() {
        // An id of -1 marks the cancellation flow; initView uses the same test to choose the
        // title.
        if (classifyInfo.getId() == -1) return "注销反馈-内容输入";
        return "意见反馈-内容输入";
    }

    @Override
    public int layoutId() {
        return R.layout.activity_more_fbcontent;
    }

    /**
     * Null until cosUploadInfo runs; compress refuses to upload while it is null.
     */
    private TransferManager transferManager; //上传图片
    private CosInfoBean cosInfo;  //cos信息
    /**
     * Default source label, replaced only by a non-empty systemModule extra, so a null or empty
     * extra from the caller keeps this value.
     */
    private String systemModule = "more_tab_page"; //来源
    private int televisionId = 0; //视频id


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.fbcontent_title);
        presenter = new MoreFBContentPresenter(MoreFBContentActivity.this, this);
        // The request goes out before the intent is read, and its reply arrives later in
        // cosUploadInfo, so an image picked very quickly can still reach compress before
        // transferManager exists.
        presenter.getCosUploadInfo();
        progressDialog = new ProgressDialog(MoreFBContentActivity.this, 0);
        Intent intent = getIntent();
        if (intent != null) {
            classifyInfo = intent.getParcelableExtra("classifyInfo");
            String module = intent.getStringExtra("systemModule");
            if (!TextUtils.isEmpty(module)) {
                systemModule = module;
            }
            televisionId = intent.getIntExtra("televisionId", 0);
        }

        if (classifyInfo != null) {
            String code = classifyInfo.getCode();
            // These three category codes show a channel field, and submitFeedback then prefixes
            // its text to the content.
            if ("watch_caton".equals(code)|| "television_cannot_watch".equals(code)|| "cannot_review".equals(code)) {
                showChannelInput = true;
            }
            TextView tvTitle = titleBar.getTvTitle();
            if (classifyInfo.getId() == -1) {
                tvTitle.setText("注销反馈");
            } else {
                tvTitle.setText("意见反馈");
            }

            RxView.clicks(titleBar.getIvReturn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                finish();
            });

            channelLayout = findViewById(R.id.fbcontent_channel_layout);
            contentEdit = findViewById(R.id.fbcontent_content_et);
            contentTip = findViewById(R.id.fbcontent_content_tip);
            channelEdit = findViewById(R.id.fbcontent_channel_et);
            phoneEdit = findViewById(R.id.fbcotent_phone_et);
            lengthTip = findViewById(R.id.fbcontent_length_tv);
            currentLengthTv = findViewById(R.id.fbcontent_length_current_tv);
            imageRecyclerView = findViewById(R.id.fbcontent_add_img_rv);
            commitButton = findViewById(R.id.fbcontent_commit);
            qqServiceTv = findViewById(R.id.fbcontent_qq);
            //去除点击背景
            qqServiceTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            if (showChannelInput) {
                channelLayout.setVisibility(View.VISIBLE);
                contentTip.setVisibility(View.VISIBLE);
            }

            SpannableString spannableString = new SpannableString("您的问题也可点击微信客服解决");
            int indexColorSpan;
            //末尾索引（不包括）
            int endIndexColorSpan;
            // Indices 8 to 12, end exclusive, cover the 9th to 12th characters of the 14-character
            // text, so only those are clickable and colored; both spans must move together if the
            // text changes.
            spannableString.setSpan(new Clickable(onSpanClickListener), indexColorSpan = 8, endIndexColorSpan = 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(MoreFBContentActivity.this, R.color.blue_6EA6E8));
            spannableString.setSpan(colorSpan, indexColorSpan, endIndexColorSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            qqServiceTv.setText(spannableString);
            // LinkMovementMethod routes touches to the ClickableSpan; without it the span would
            // not react to taps.
            qqServiceTv.setMovementMethod(LinkMovementMethod.getInstance());

            //图片列表GridLayoutManager
            imageRecyclerView.setLayoutManager(new GridLayoutManager(MoreFBContentActivity.this, 3));
            // Three columns with 10dp spacing, matching the span count of the layout manager.
            imageRecyclerView.addItemDecoration(new EvenItemDecoration(ImageUtils.dip2px(MoreFBContentActivity.this, 10), 3));
            //图片列表适配器
            List<String> defaultList = new ArrayList<>();
            // The grid starts with only the placeholder; uploadedUrls is still empty and takes
            // over as the adapter list after the first completed upload batch.
            defaultList.add(defaultImageTag);
            imgAdapter = new FBImgAdapter(MoreFBContentActivity.this, defaultList, this::onAddImageClicked);
            // Deletion indexes into uploadedUrls, which the adapter shows after each refresh.
            imgAdapter.setDeleteListener(index -> removeImage(index));

            imageRecyclerView.setAdapter(imgAdapter);

            contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int length = s.length();

                    currentLengthTv.setText(String.valueOf(length));
                    // The counter turns to the warning color below 10 characters, the same minimum
                    // submitFeedback enforces.
                    if (length >= 10) {
                        currentLengthTv.setTextColor(getResources().getColor(R.color.gray_909090));
                    } else {
                        currentLengthTv.setTextColor(getResources().getColor(R.color.read));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            InputFilter filter = new InputFilter() {
                // Negated character class: it matches any character outside letters, digits, the
                // CJK range 4E00–9FA5 and the listed ASCII and full-width punctuation and space.
                Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;…~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/♀♂#¥£¢€\"^` ，。？！：；……～“”、“（）”、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜﹁﹂｀．]");

                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // The whole inserted chunk is checked at once, so one disallowed character
                    // rejects all of it; pasting text that contains a newline inserts nothing and
                    // shows the toast. Returning null keeps the input as typed.
                    Matcher matcher = pattern.matcher(source);
                    if (matcher.find()) {
                        TVToast.showCenter(MoreFBContentActivity.this, "非法字符!!!");
                        return "";
                    } else {
                        return null;
                    }
                }
            };

            //限定输入长度200字符
            InputFilter[] arrayList = {filter, new InputFilter.LengthFilter(200)};
            // The character filter runs before the 200-character LengthFilter.
            contentEdit.setFilters(arrayList);
            // Throttled to one submit per second, so a double tap does not send two reports.
            RxView.clicks(commitButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                submitFeedback(o);
            });
        }
    }

    private void onAddImageClicked(View view) {
        List<String> permissionList = new ArrayList<>();
        // Before API 23 there are no runtime permissions, so the list stays empty and the picker
        // opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (permissionList.size() == 0) {  //未授予的权限为空，表示都授予了
            // Asks only for the slots left out of six; with two images already shown, the picker
            // opens with a limit of 4.
            openImagePicker(getSelectedImageCount() <= 6 ? 6 - getSelectedImageCount() : 6);
        } else { //请求权限方法
            String[] permissions = new String[permissionList.size()];
            permissions = permissionList.toArray(permissions);//将List转为数组
            if (Build.VERSION.SDK_INT >= 23) {
                // The result arrives in onRequestPermissionsResult, which does not reopen the
                // picker, so the user taps add again after granting.
                requestPermissions(permissions, 1025);
            }
        }
    }

    private void removeImage(int index) {
        // Indices outside uploadedUrls are ignored, which also covers the start state where that
        // list is still empty.
        if (index >= 0 && index < uploadedUrls.size()) {
            // Six images means the placeholder was dropped, so it is put back after removal; six
            // images become five plus the add slot.
            boolean isFull = getSelectedImageCount() == 6;
            uploadedUrls.remove(index);
            if (isFull) {
                uploadedUrls.add(defaultImageTag);
            }
            imgAdapter.setList(uploadedUrls);
        }
    }

    MoreFBContentPresenter presenter;
    private HintDialog permissionHintDialog;
    ProgressDialog progressDialog;//上传图片用的轮询框

    /**
     * Checks run in order and stop at the first failure with a toast: content present, 10 to 200
     * characters, contact present and at least 5 characters.
     */
    private void submitFeedback(Object o) throws Exception {
        if (TextUtils.isEmpty(contentEdit.getText())) {
            TVToast.show(MoreFBContentActivity.this, "请输入您的反馈内容");
            return;
        }
        String content = contentEdit.getText().toString();

        if (content.length() < 10) {
            TVToast.show(MoreFBContentActivity.this, "输入内容过少，请在10字以上");
            return;
        }
        if (content.length() > 200) {
            TVToast.show(MoreFBContentActivity.this, "字数过多，请在200字以内");
            return;
        }

        if (TextUtils.isEmpty(phoneEdit.getText())) {
            TVToast.show(MoreFBContentActivity.this, "请输入您的联系方式");
            return;
        }
        String phone = phoneEdit.getText().toString();

        if (phone.length() < 5) {
            TVToast.show(MoreFBContentActivity.this, "联系方式输入错误");
            return;
        }

        if (showChannelInput) {
            // The length checks above apply to the typed content only; the channel text and the
            // "||" separator are prepended afterwards, so channel 5 and content X give 5||X.
            content = channelEdit.getText().toString().trim() + "||" + content;
        }

        // Category text comes from classifyInfo, and the image list is the adapter's current data
        // as shown in the grid.
        presenter.feedback(systemModule, televisionId, this.classifyInfo.getContent(), content, phone, imgAdapter.getData());

    }

    private void onQqServiceClicked(View v) {
        // The click is reported before the channel check, so both branches are counted.
        TD.INSTANCE.report(this, "按钮点击", "QQ客服_按钮被点击", getClassName());
        String channel = AppVersionUtil.getChannel(this);
        //小米渠道要提示跳转微信
        if ("xiaomi".equals(channel)) {
            // The dialog is kept in a field so its two button handlers can dismiss it.
            commonHintDialog = new CommonHintDialog(MoreFBContentActivity.this, "提示", "即将进入微信,是否同意进入?", "拒绝", "同意", this::onWeChatCancelClicked, this::onWeChatConfirmClicked);
            commonHintDialog.show();
        } else {
            Const.jumpWeChat(this, "serviceCenter");
        }
    }

    CommonHintDialog commonHintDialog;

    private void onWeChatConfirmClicked(View view) {
        commonHintDialog.dismiss();
        Const.jumpWeChat(this, "serviceCenter");
    }

    private void onWeChatCancelClicked(View view) {
        commonHintDialog.dismiss();
    }

    /**
     * Images only, numbered selection, at most count files; the chosen paths return in
     * onActivityResult under REQUEST_CODE_SELECT_IMAGE.
     */
    private void openImagePicker(int count) {
        Matisse.from(MoreFBContentActivity.this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(count)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_SELECT_IMAGE);
    }

    RecyclerView imageRecyclerView;
    FBImgAdapter imgAdapter;
    /**
     * Sentinel kept in the image lists for the add slot; getSelectedImageCount skips it and
     * compress never receives it.
     */
    private final String defaultImageTag = "default";

    /**
     * Forwards span clicks to the given listener and paints the linked text in colorPrimary.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener listener;

        Clickable(View.OnClickListener listener) {
            this.listener = listener;
        }

        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Not calling the superclass leaves out the default link color and underline, so only
            // this color is applied.
            ds.setColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    private View.OnClickListener onSpanClickListener = view -> onQqServiceClicked(view);

    /**
     * Counts adapter entries that are not the placeholder, so [url, url, default] gives 2. Before
     * the adapter exists it reports 6, as if the grid were full.
     */
    private int getSelectedImageCount() {
        if (imgAdapter != null) {
            int count = 0;
            for (String uri : imgAdapter.getData()) {
                if (!defaultImageTag.equals(uri)) {
                    count++;
                }
            }
            return count;
        }
        return 6;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks storage access directly rather than the request code or grant results, and shows
        // the hint only while access is still missing.
        if (!ActivityUtil.haveStoragePermission(this)) {
            permissionHintDialog = new HintDialog(this, "温馨提示", "应用缺少必要的权限！请点击\"权限\"，打开存储权限才能使用此功能。", "取消", "前往授权", this::onPermissionConfirmClicked);
            permissionHintDialog.show();
        }
    }

    private void onPermissionConfirmClicked(View view) {
        PermissionUtils.openFloatPermission(this);
        permissionHintDialog.dismiss();
    }

    /**
     * Paths of the latest picker result; together with existingImageCount it sets how many uploads
     * complete a batch.
     */
    List<String> selectedPaths;
    private int existingImageCount = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Empty or absent results leave the grid unchanged.
        if (requestCode == REQUEST_CODE_SELECT_IMAGE && data != null) {
            if (Matisse.obtainPathResult(data) == null || Matisse.obtainPathResult(data).size() <= 0) {
                return;
            }
            selectedPaths = Matisse.obtainPathResult(data);
            // Dropping the placeholder first makes the size equal to the number of real images
            // already uploaded.
            uploadedUrls.remove(defaultImageTag);
            //已存在或者选择了多张图片的处理
            existingImageCount = uploadedUrls.size();
            progressDialog.showDialog("正在上传...");
            // Each path goes to the presenter, which answers once per file through compress.
            for (int i = 0; i < selectedPaths.size(); i++) {
                compressImage(selectedPaths.get(i));
            }
        }
    }

    /**
     * Access URLs in the order their uploads succeed, plus the placeholder when there are fewer
     * than six; the adapter receives this same list.
     */
    List<String> uploadedUrls = new ArrayList();

    private void compressImage(String imagePath) {
        presenter.imageCompress(imagePath);
    }

    /**
     * Builds an HTTPS service in the region from cosInfoBean, with credentials from
     * MySessionCredentialProvider, and keeps the bean for its bucket name.
     */
    @Override
    public void cosUploadInfo(CosInfoBean cosInfoBean) {
        MySessionCredentialProvider myCredentialProvider = new MySessionCredentialProvider(cosInfoBean);
        CosXmlServiceConfig serviceConfig
                = new CosXmlServiceConfig.Builder().setRegion(cosInfoBean.getRegion())
                .isHttps(true)
                .builder();
        CosXmlService cosXmlService = new CosXmlService(this, serviceConfig, myCredentialProvider);
        TransferConfig config = new TransferConfig.Builder().build();
        transferManager = new TransferManager(cosXmlService, config);
        this.cosInfo = cosInfoBean;
    }

    @Override
    public void feedback() {
        finish();
        TVToast.show(MoreFBContentActivity.this, "提交成功，感谢您的建议");
    }

    @Override
    public void compress(File file) {
        // Upload info has not arrived yet, so this file stops here with a toast.
        if (transferManager == null) {
            TVToast.show(MoreFBContentActivity.this, "图片上传失败");
            if (progressDialog != null)
                progressDialog.dismiss();
            return;
        }
        // The object key is the current time in milliseconds followed by six random characters, so
        // files started in the same millisecond still get distinct keys.
        String cosPath = System.currentTimeMillis() + RandomString.INSTANCE.generateString(new Random(), 6);
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(cosInfo.getBucket(),
                cosPath, file.toString(), null);
        //设置上传结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                String url = result.accessUrl;
                runOnUiThread(() -> {
                uploadedUrls.add(url);
                // The batch is done when the list holds the earlier images plus every new one; 2
                // existing and 3 picked finish at 5, and the placeholder is then re-added because
                // 5 is below 6.
                if (selectedPaths != null && uploadedUrls.size() == selectedPaths.size() + existingImageCount) {
                    TVToast.show(MoreFBContentActivity.this, "上传完成");
                    if (uploadedUrls.size() < 6) {
                        uploadedUrls.add(defaultImageTag);
                    }
                    progressDialog.dismiss();
                    // The list is changed and the adapter updated through runOnUiThread because
                    // this result callback is not assumed to run on the main thread.
                    refreshImageList();
                }
                });
            }

            private void refreshImageList() {
                // Passes uploadedUrls itself; removeImage refreshes the grid the same way.
                imgAdapter.setList(uploadedUrls);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // The progress dialog is dismissed on the first failed upload.
                TVToast.show(MoreFBContentActivity.this, "图片上传失败");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
