/*
 * Shows the signed-in user's profile and lets them edit it. The rows are filled from values cached
 * in PreferencesUtil, and each edit is passed to UserInfoContract.Presenter; the view callbacks
 * (nickNameView, sexView, ageView, uploadImgView, exitView) then reread preferences to refresh the
 * screen. An avatar change goes through these steps: a storage permission check, the Matisse
 * picker (REQUEST_PICK), the system crop intent writing to a fixed file (REQUEST_CROP), then
 * presenter.imageCompress. After that, cosUploadInfo uploads a file to COS and hands the resulting
 * URL to presenter.modifyAvatar. Every tappable row accepts at most one click per second and
 * reports it through TD with the page label from getClassName.
 */
package com.belvinor.mvp.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonlib.utils.ImageUtils;
import com.commonlib.utils.PreferencesUtil;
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
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.ExitEvent;
import com.belvinor.eventbus.GetAdvStateEvent;
import com.belvinor.eventbus.LoginOver;
import com.belvinor.eventbus.RecommendEvent;
import com.belvinor.eventbus.VipPayEvent;
import com.belvinor.mvp.bean.CosInfoBean;
import com.belvinor.mvp.bean.MySessionCredentialProvider;
import com.belvinor.mvp.contract.UserInfoContract;
import com.belvinor.mvp.presenter.UserInfoPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.dialog.HintDialog;
import com.belvinor.mvp.view.dialog.NickNameDialog;
import com.belvinor.utils.PermissionUtils;
import com.belvinor.utils.RandomString;
import com.belvinor.utils.StringUtils;
import com.belvinor.utils.UserCacheUtils;
import com.belvinor.weiget.SexPopupWindow;
import com.belvinor.weiget.TimerPicker.TimePickerView;
import com.belvinor.weiget.TvTitleBar;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends TMBaseActivity implements UserInfoContract.View {
    /**
     * Request code for the Matisse picker; it must differ from REQUEST_CROP so onActivityResult
     * can tell the two results apart.
     */
    protected static final int REQUEST_PICK = 0;
    private static final int REQUEST_CROP = 2;
    /**
     * Fixed file name under storageDir; every crop overwrites the same file.
     */
    private static final String CROP_FILE_NAME = "bala_crop.jpg";
    private TvTitleBar titleBar;
    ImageView avatarView;
    ImageView phonePoint;
    ImageView bindAccountPoint;
    TextView phoneText;
    RelativeLayout headLayout;
    Button exitButton;
    RelativeLayout nickNameLayout;
    RelativeLayout sexLayout;
    RelativeLayout ageLayout;
    RelativeLayout phoneLayout;
    RelativeLayout pwdLayout;
    RelativeLayout bindAccountLayout;
    RelativeLayout logoffLayout;
    ImageView pwdPoint;
    ImageView returnIcon;
    TextView titleText;
    NickNameDialog nickNameDialog;
    PopupWindow sexPopupWindow;
    UserInfoContract.Presenter presenter;
    /**
     * Content URI that compressImage queries for a file path when it is given an empty path.
     */
    private Uri pickedUri;
    /**
     * Set by cropImage before the crop intent starts, and read back in onActivityResult for
     * REQUEST_CROP.
     */
    private Uri cropUri;
    private String storageDir;
    TextView nickNameText;
    TextView sexText;
    TextView ageText;
    /**
     * Kept in a field so openPermissionSettings can dismiss it after the user taps it.
     */
    private HintDialog permissionDialog;
    TextView headHintText;

    @Override
    public int layoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        // storageDir must be set before cropImage builds the crop output path from it.
        storageDir = Environment.getExternalStorageDirectory().toString();
        // The presenter is created before findView binds the click handlers that call it.
        presenter = new UserInfoPresenter(this, this);
        findView();
    }

    /**
     * Looks up every view, fills the rows from cached preferences, and binds clicks last, because
     * bindClicks needs returnIcon and the layouts to exist already.
     */
    public void findView() {
        titleBar = findViewById(R.id.user_info_title);
        headLayout = findViewById(R.id.user_info_head_rlt);
        avatarView = findViewById(R.id.user_info_head_iv);
        headHintText = findViewById(R.id.user_info_headhint_tv);
        logoffLayout = findViewById(R.id.user_info_logoff_account);
        nickNameLayout = findViewById(R.id.user_info_nickName);
        nickNameText = findViewById(R.id.user_info_nickName_tv);
        sexLayout = findViewById(R.id.user_info_sex);
        sexText = findViewById(R.id.user_info_sex_tv);
        ageLayout = findViewById(R.id.user_info_age);
        ageText = findViewById(R.id.user_info_age_tv);
        phoneLayout = findViewById(R.id.user_info_phone);
        phoneText = findViewById(R.id.user_info_phone_tv);
        phonePoint = findViewById(R.id.user_info_phone_point);
        pwdLayout =  findViewById(R.id.user_info_pwd);
        pwdPoint = findViewById(R.id.user_info_pwd_point);
        bindAccountLayout =  findViewById(R.id.user_info_bind_account);
        bindAccountPoint = findViewById(R.id.user_info_bind_account_point);
        exitButton = findViewById(R.id.user_info_exit);

        returnIcon = titleBar.getIvReturn();
        titleText = titleBar.getTvTitle();
        titleText.setText("个人信息");

        // The red point on the phone row shows only when no mobile number is cached.
        phonePoint.setVisibility(TextUtils.isEmpty(PreferencesUtil.getInstance().getString("mobile"))?View.VISIBLE:View.GONE);
        // passwordStatus 0 means no password is set, so the point invites the user to set one.
        pwdPoint.setVisibility(PreferencesUtil.getInstance().getInt("passwordStatus")==0?View.VISIBLE:View.GONE);
        // Loads the cached avatar URL with corner radius 180, falling back to the user_head
        // drawable.
        ImageUtils.showImageCustomRound(this, avatarView, PreferencesUtil.getInstance().getString("avatar"),
                R.drawable.user_head, 180);
        nickNameText.setText(PreferencesUtil.getInstance().getString("nickName"));
        ageText.setText(PreferencesUtil.getInstance().getString("age"));
        // Sex code mapping: -1 or any unknown value shows unset, 0 shows female, and 1 shows male.
        // sexView repeats this mapping, so change both together.
        int sex = PreferencesUtil.getInstance().getInt("sex");
        String sexString;
        switch (sex) {
            case -1:
                sexString = "未设置";
                break;
            case 0:
                sexString = "女";
                break;
            case 1:
                sexString = "男";
                break;
            default:
                sexString = "未设置";
                break;
        }
        sexText.setText(sexString);
        bindClicks();
    }

    /**
     * throttleFirst lets the first click in each one-second window through and drops the rest,
     * which stops double taps from opening two screens or dialogs.
     */
    private void bindClicks(){
        RxView.clicks(returnIcon)
                .throttleFirst(1, TimeUnit.SECONDS)//1s之内只能点击一次
                .subscribe(this::onReturnClicked);

        RxView.clicks(exitButton)
                .throttleFirst(1, TimeUnit.SECONDS)//1s之内只能点击一次
                .subscribe(this::onExitClicked);

        RxView.clicks(logoffLayout)
                .throttleFirst(1, TimeUnit.SECONDS)//1s之内只能点击一次
                .subscribe(this::onLogoffClicked);

        RxView.clicks(avatarView)
                .throttleFirst(1, TimeUnit.SECONDS)//1s之内只能点击一次
                .subscribe(this::onAvatarClicked);

        RxView.clicks(headLayout)
                .throttleFirst(1, TimeUnit.SECONDS)//1s之内只能点击一次
                .subscribe(this::onHeadClicked);

        RxView.clicks(phoneLayout)
                .throttleFirst(1, TimeUnit.SECONDS)//1s之内只能点击一次
                .subscribe(this::onPhoneClicked);

        RxView.clicks(pwdLayout)
                .throttleFirst(1, TimeUnit.SECONDS)//1s之内只能点击一次
                .subscribe(this::onPwdClicked);

        RxView.clicks(nickNameLayout)
                .throttleFirst(1, TimeUnit.SECONDS)//1s之内只能点击一次
                .subscribe(this::onNickNameClicked);

        RxView.clicks(sexLayout)
                .throttleFirst(1, TimeUnit.SECONDS)//1s之内只能点击一次
                .subscribe(this::onSexClicked);

        RxView.clicks(ageLayout)
                .throttleFirst(1, TimeUnit.SECONDS)//1s之内只能点击一次
                .subscribe(this::onAgeClicked);

        RxView.clicks(bindAccountLayout)
                .throttleFirst(1, TimeUnit.SECONDS)//1s之内只能点击一次
                .subscribe(this::onBindAccountClicked);
    }

    /**
     * Handlers take Object because RxView click streams emit a placeholder value instead of the
     * View.
     */
    private void onReturnClicked(Object object) throws Exception {
        TD.INSTANCE.report(this,"按钮点击","返回_按钮被点击",getClassName());
        finish();
    }

    private void onExitClicked(Object object) throws Exception {
        // The logout result arrives later through exitView.
        presenter.exitLogin();
        TD.INSTANCE.report(this,"按钮点击","退出账号_按钮被点击",getClassName());
    }

    private void onLogoffClicked(Object object) throws Exception {
        // This screen closes once the logoff screen opens.
        startActivity(new Intent(this,LogoffActivity.class));
        finish();
        TD.INSTANCE.report(this,"按钮点击","注销账号_按钮被点击",getClassName());
    }

    /**
     * Below Android M the permission list stays empty, so the picker opens directly. On M and
     * above, a missing WRITE_EXTERNAL_STORAGE is requested with code 1025, and
     * onRequestPermissionsResult opens the picker once it is granted. The click is reported in
     * every case.
     */
    private void onAvatarClicked(Object object) throws Exception {
        String[] permissions = null;
        List<String> permissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (permissionList.size() == 0) {
            openImagePicker();
        } else {
            permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 1025);
            }
        }
        TD.INSTANCE.report(this,"按钮点击","修改头像_按钮被点击",getClassName());
    }
    /**
     * Same flow as onAvatarClicked, for taps anywhere on the head row; keep the two in step.
     */
    private void onHeadClicked(Object object) throws Exception {
        String[] permissions = null;
        List<String> permissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (permissionList.size() == 0) {
            openImagePicker();
        } else {
            permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 1025);
            }
        }
        TD.INSTANCE.report(this,"按钮点击","修改头像_按钮被点击",getClassName());
    }
    /**
     * With no cached mobile number, this opens phone binding. Otherwise it opens SendCodeActivity
     * with type updatePhone, so a code is verified before the number changes.
     */
    private void onPhoneClicked(Object object) throws Exception {
        if (TextUtils.isEmpty(PreferencesUtil.getInstance().getString("mobile"))){
            startActivity(new Intent(this,BindPhoneActivity.class));
            TD.INSTANCE.report(this,"按钮点击","绑定手机号_按钮被点击",getClassName());
        }else {
            Intent intent = new Intent(this,SendCodeActivity.class);
            intent.putExtra("type","updatePhone");
            startActivity(intent);
            TD.INSTANCE.report(this,"按钮点击","修改手机号_按钮被点击",getClassName());
        }
    }
    /**
     * A password can only be set after a phone is bound. Otherwise SendCodeActivity is opened with
     * type setPwd.
     */
    private void onPwdClicked(Object object) throws Exception {
        if (TextUtils.isEmpty(PreferencesUtil.getInstance().getString("mobile"))){
            startActivity(new Intent(this,BindPhoneActivity.class));
            TVToast.show(this,"请先绑定手机号");
        }else {
            Intent intent = new Intent(this,SendCodeActivity.class);
            intent.putExtra("type","setPwd");
            startActivity(intent);
            TD.INSTANCE.report(this,"按钮点击","设置密码_按钮被点击",getClassName());
        }
    }
    private void onNickNameClicked(Object object) throws Exception {
        // The dialog is stored so nickNameView can dismiss it once the presenter reports success.
        nickNameDialog = new NickNameDialog(UserInfoActivity.this,this::onNickNameSaved);
        nickNameDialog.show();
        TD.INSTANCE.report(this,"按钮点击","昵称_按钮被点击",getClassName());
    }

    /**
     * Reads the nickname from the dialog's result bundle under key nickName.
     */
    private void onNickNameSaved(Bundle bundle){
        String nickName = bundle.getString("nickName");
        presenter.modifyNikeName(nickName);
    }
    private void onSexSelected(Bundle bundle){
        // Bundle.getInt returns 0 for a missing key, which would be sent as sex 0.
        int sex = bundle.getInt("sex");
        presenter.modifySex(sex);
    }

    private void onSexClicked(Object object) throws Exception {
        // The popup is stored so sexView can dismiss it after the change is saved.
        sexPopupWindow = new SexPopupWindow(UserInfoActivity.this,
                this.getClassName(),this::onSexSelected);
        // Dims the activity window while the popup is open; the dismiss listener restores full
        // opacity.
        setBackgroundAlpha(0.5f);
        sexPopupWindow.setOnDismissListener(this::resetBackgroundAlpha);
        TD.INSTANCE.report(this,"按钮点击","性别_按钮被点击",getClassName());
    }

    private void resetBackgroundAlpha(){
        setBackgroundAlpha(1.0f);
    }

    private void onAgeClicked(Object object) throws Exception {
        showAgePicker();
        TD.INSTANCE.report(this,"按钮点击","年龄_按钮被点击",getClassName());
    }

    private void onBindAccountClicked(Object object) throws Exception {
        startActivity(new Intent(this,BindAccountActivity.class));
        TD.INSTANCE.report(this,"按钮点击","账号绑定_按钮被点击",getClassName());
    }

    /**
     * Sets the alpha of this activity's whole window, where 0.5 dims it and 1.0 restores it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void openImagePicker() {
        // Images only, with one selectable, and the result is returned under REQUEST_PICK.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(1)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_PICK);
    }

    /**
     * The selectable range runs from 1800-12-31 up to the current moment, and the wheel starts at
     * 1990-12-31. If a parse fails, the stack trace is printed and that calendar stays at the
     * current time.
     */
    private void showAgePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        Calendar startTime = Calendar.getInstance();
        try {
            startTime.setTime(sdf.parse("1800-12-31"));
        }catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar endTime = Calendar.getInstance();
        try {
            endTime.setTime(sdf.parse("1990-12-31"));
        }catch (ParseException e) {
            e.printStackTrace();
        }

        TimePickerView mTimePickerDialog = new TimePickerView.Builder(this, this::onAgeSelected)
                .setSubmitColor(R.color.black)
                .setCancelColor(R.color.black)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setRangDate(startTime, Calendar.getInstance())
                .setDate(endTime)
                .build();
        mTimePickerDialog.show();
    }

    private void onAgeSelected(Date date, View v) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");;
        long birthday = date.getTime();
        String birthdayString = sdf1.format(date);
        long currentday = System.currentTimeMillis();
        // Age counts whole 365-day years, truncated, with leap days ignored. For example, a gap of
        // 9,000 days gives 9000/365 = 24.
        int age = (int) ((currentday-birthday)/1000/60/60/24/365);
        presenter.modifyAge(birthdayString,age);
    }

    /**
     * Launches the system crop activity for a square 1:1 crop of 150 by 150 pixels. The JPEG is
     * written to cropUri, and with return-data false the result is read from that file instead of
     * from the result intent. A null uri does nothing.
     */
    protected void cropImage(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // The path is recorded before launch so onActivityResult can find the output file.
        cropUri = Uri.parse("file://" + new File(storageDir, CROP_FILE_NAME).getAbsolutePath());
        // 将剪切的图片保存到目标 Uri中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * A non-empty path goes straight to presenter.imageCompress. An empty path falls back to the
     * first row of pickedUri's MediaStore DATA column.
     */
    private void compressImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)){
            Cursor cursor = getContentResolver().query(pickedUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            assert cursor != null;
            int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(idx);
            presenter.imageCompress(path);
        }else {
            presenter.imageCompress(imagePath);
        }

    }
    /**
     * Routes by request code. REQUEST_PICK crops the first selected image; a cancel returns no
     * data, so nothing happens. REQUEST_CROP needs RESULT_OK and passes the crop file's path on
     * for compression.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK:
                if (data != null && Matisse.obtainResult(data) != null && Matisse.obtainResult(data).size() > 0) {
                    cropImage(Matisse.obtainResult(data).get(0));
                }
                break;
            case REQUEST_CROP:
                if (resultCode == RESULT_OK && cropUri != null) {
                    compressImage(cropUri.getPath());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a phone bound or changed in another screen shows up when the
        // user returns; hideTel masks the number for display.
        phoneText.setText(StringUtils.hideTel(PreferencesUtil.getInstance().getString("mobile")));
        // These checks only hide points. The points are shown only by findView or by the layout's
        // initial visibility.
        if(PreferencesUtil.getInstance().getInt("qqStatus")==1 ||
                PreferencesUtil.getInstance().getInt("wechatStatus")==1){
            bindAccountPoint.setVisibility(View.GONE);
        }
        if (PreferencesUtil.getInstance().getInt("passwordStatus")==1){
            pwdPoint.setVisibility(View.GONE);
        }
        if (PreferencesUtil.getInstance().getInt("mobileStatus")==1){
            phonePoint.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reloads the saved nickname and posts LoginOver so other screens refresh, then closes the
     * nickname dialog if it exists.
     */
    @Override
    public void nickNameView() {
        nickNameText.setText(PreferencesUtil.getInstance().getString("nickName"));
        EventBus.getDefault().post(new LoginOver());
        if (null!=nickNameDialog){
            nickNameDialog.dismiss();
        }
    }

    /**
     * Reloads the saved sex code with the same mapping as findView, then closes the sex popup.
     */
    @Override
    public void sexView() {
        int sex = PreferencesUtil.getInstance().getInt("sex");
        String sexString;
        switch (sex) {
            case -1:
                sexString = "未设置";
                break;
            case 0:
                sexString = "女";
                break;
            case 1:
                sexString = "男";
                break;
            default:
                sexString = "未设置";
                break;
        }
        sexText.setText(sexString);
        if (null!=sexPopupWindow){
            sexPopupWindow.dismiss();
        }
    }

    @Override
    public void ageView() {
        ageText.setText(PreferencesUtil.getInstance().getString("age"));
    }

    /**
     * Signs the profile out of analytics and clears the cached login. It then posts events so
     * other screens reset their ad, VIP and recommendation state, and finishes. logOffView reuses
     * this path.
     */
    @Override
    public void exitView() {
        MobclickAgent.onProfileSignOff();
        UserCacheUtils.getInstance().clearLoginBean();
        EventBus.getDefault().post(new GetAdvStateEvent());
        EventBus.getDefault().post(new ExitEvent());
        EventBus.getDefault().post(new VipPayEvent());
        EventBus.getDefault().post(new RecommendEvent());
        finish();
    }

    /**
     * Builds a COS client from the region and session credentials in body, over HTTPS, and uploads
     * file to body's bucket through a TransferManager. On success the object's access URL goes to
     * presenter.modifyAvatar.
     */
    @Override
    public void cosUploadInfo(CosInfoBean body,File file) {
        MySessionCredentialProvider myCredentialProvider =
                new MySessionCredentialProvider(body);
        CosXmlServiceConfig cosXmlServiceConfig =
                new CosXmlServiceConfig.Builder().setRegion(body.getRegion()).isHttps(true).builder();
        CosXmlService cosXmlService = new CosXmlService(UserInfoActivity.this,
                cosXmlServiceConfig, myCredentialProvider);
        TransferConfig transferConfig  =  new TransferConfig.Builder().build();
        TransferManager transferManager =  new TransferManager(cosXmlService, transferConfig);

        Random random = new Random();
        // The object key is the current millisecond count followed by six characters from
        // RandomString, so repeated uploads get distinct keys.
        String avatarName = System.currentTimeMillis()+ RandomString.INSTANCE.generateString(random,6);

        COSXMLUploadTask uploadTask = transferManager.upload(body.getBucket(), avatarName, file.toString(), null);
        uploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                String url = result.accessUrl;
                presenter.modifyAvatar(url);
            }
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                // A failed upload only prints whichever exception was supplied; the avatar stays
                // unchanged and the user sees no message.
                if (clientException != null) {
                    clientException.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
            }
        });
    }

    @Override
    public void uploadImgView(String avatar) {
        PreferencesUtil.getInstance().putString("avatar", avatar);
        ImageUtils.showImageCustomRound(this, avatarView, PreferencesUtil.getInstance().getString("avatar"),
                R.drawable.user_head, 180);
        EventBus.getDefault().post(new LoginOver());
    }

    @Override
    public void logOffView() {
        exitView();
    }

    /**
     * Returns false as soon as any entry is PERMISSION_DENIED. An empty array yields true.
     */
    private boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1025 with every permission granted opens the picker. A denial, or any
        // other code, shows the hint dialog instead, unless the activity is finishing.
        if (requestCode == 1025 && allGranted(grantResults)) {
            openImagePicker();
        } else {
            if (!isFinishing()){
                View.OnClickListener clickListener = this::openPermissionSettings;
                permissionDialog = new HintDialog(this,
                        "温馨提示", "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                        "取消","前往授权",
                        clickListener);
                permissionDialog.show();
            }
        }
    }

    /**
     * Hands off to PermissionUtils.openFloatPermission, then dismisses the hint dialog.
     */
    private void openPermissionSettings(View v){
        PermissionUtils.openFloatPermission(this);
        permissionDialog.dismiss();
    }

    /**
     * The page label passed as the last argument of every TD report on this page.
     */
    @Override
    public String getClassName() {
        return "用户信息页面";
    }
}
