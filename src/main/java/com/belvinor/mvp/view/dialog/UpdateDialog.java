/*
 * Shows an update prompt built from a NewUpdateBean and reacts to its force state: 1 hides the
 * non-forced controls, 2 may offer a do-not-remind check box, and clicks are reported through TD
 * with reportSource. Confirming may hand off to an app market; otherwise it validates the URL and
 * cache directory, stores the ignored version if checked, and downloads with OkDownloader while a
 * progress bar shows. A download is installed only when its package name and signatures match the
 * running app. onDestroy cancels the download and clears the handler.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.commonlib.utils.LogUtil;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.bean.NewUpdateBean;
import com.belvinor.utils.AppUtils;
import com.belvinor.utils.MMKVUtils;
import com.belvinor.utils.OkDownloader;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class UpdateDialog extends Dialog {

    private Context context;
    private NewUpdateBean updateBean;
    private String reportSource;
    private boolean allowIgnore;

    /**
     * Stays empty when the external cache directory is unavailable, and startDownload then refuses
     * to download.
     */
    private String downloadDir = "";

    private Download updateListener;
    /**
     * Value 1 is the forced-update state compared against getForceUpdateState().
     */
    private final int defaultState = 1;

    // 消息处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case defaultState:
                    break;
            }
        }
    };

    public UpdateDialog(Context context, boolean allowIgnore, NewUpdateBean updateBean, String reportSource, Download listener) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.reportSource = reportSource;
        this.updateBean = updateBean;
        this.allowIgnore = allowIgnore;
        this.updateListener = listener;
        File cacheFile = context.getExternalCacheDir();
        if (cacheFile != null) {
            downloadDir = cacheFile.getAbsolutePath();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to come before setContentView, which follows, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window spans the full width, and the transparent background removes the default
        // dialog background so only the layout's own drawing shows.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        setContentView(R.layout.dialog_updateinfo);

        // 版本更新更新日志
        TextView updateInfoTV = findViewById(R.id.id_tv_fragment_update_updateInfo);
        if (!TextUtils.isEmpty(updateBean.getUpdateLog())) {
            updateInfoTV.setText(updateBean.getUpdateLog());
            updateInfoTV.setVisibility(View.VISIBLE);
        } else {
            updateInfoTV.setVisibility(View.GONE);
        }
        LinearLayout showDownloadBtnLl = findViewById(R.id.show_download_btn_ll);
        LinearLayout showDownloadNoForceLl = findViewById(R.id.show_download_no_force_ll);
        View view = findViewById(R.id.view);

        LinearLayout notifyCheckLl = findViewById(R.id.ll_notify_check);
        CheckBox checkBox = findViewById(R.id.cb_check_status);
        LinearLayout updateDownloadedLl = findViewById(R.id.id_iv_fragment_update_ll);
        TextView confirmUpdateTV = findViewById(R.id.tv_update_immediately);
        TextView cancelUpdateTV = findViewById(R.id.tv_update_cancel);
        TextView versionTV = findViewById(R.id.tv_app_version_code);
        ProgressBar progressBar = findViewById(R.id.id_pb_progressButton_progressBar);
        String downloadUrl = updateBean.getDownloadUrl();
        String fileName = "";
        // File.getName keeps the part after the last slash, so a URL ending in /pkg/tv.apk gives
        // tv.apk as the saved file name; an empty URL leaves the name empty.
        if (!TextUtils.isEmpty(downloadUrl)) {
            File downloadFile = new File(downloadUrl);
            fileName = downloadFile.getName();
        }

        // 1.强制更新;
        if (defaultState == updateBean.getForceUpdateState()) {
            view.setVisibility(View.GONE);
            showDownloadNoForceLl.setVisibility(View.GONE);
        }
        // 设置最新版本号
        String updateVer = updateBean.getVersionName();
        versionTV.setText(TextUtils.isEmpty(updateVer) ? "" : updateVer);
        // The version name and number written here are read back later; update_verCode is the
        // value stored as ignored when the box is checked.
        PreferencesUtil.getInstance().putString("update_version", updateVer);
        // 保存最新版本号
        int versionCode = updateBean.getVersionNo();
        PreferencesUtil.getInstance().putInt("update_verCode", versionCode);
        //判断版本号是否被忽略
        int updateVerCode = PreferencesUtil.getInstance().getInt("update_ignore");
        // The ignore row is made visible only for state 2, when the caller allows ignoring and
        // this version is not the one already ignored; for example, versionNo 120 with
        // update_ignore 120 leaves it as the layout defines it.
        if (2 == updateBean.getForceUpdateState() &&
                allowIgnore &&
                versionCode != updateVerCode) {
            notifyCheckLl.setVisibility(View.VISIBLE);
        }
        notifyCheckLl.setOnClickListener(v -> toggleCheckBox(checkBox, v));
        // Copied to a final local because the lambda below can capture only effectively final
        // variables, and fileName is reassigned above.
        final String finalFileName = fileName;
        confirmUpdateTV.setOnClickListener(v -> startDownload(downloadUrl, checkBox, showDownloadBtnLl, notifyCheckLl,
                updateDownloadedLl, finalFileName, progressBar, v));
        cancelUpdateTV.setOnClickListener(v -> skipUpdate(checkBox, v));

    }

    /**
     * 切换选中状态
     *
     * @param checkBox
     * @param v
     */
    private static void toggleCheckBox(CheckBox checkBox, View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * 开始更新
     *
     * @param downloadUrl
     * @param checkBox
     * @param showDownloadBtnLl
     * @param notifyCheckLl
     * @param updateDownloadedLl
     * @param fileName
     * @param progressBar
     * @param v
     */
    void startDownload(String downloadUrl, CheckBox checkBox, LinearLayout showDownloadBtnLl,
                               LinearLayout notifyCheckLl, LinearLayout updateDownloadedLl, String fileName, ProgressBar progressBar, View v) {
        // Reports which state the click came from; a state other than 1, 2 or 3 reports nothing
        // but still goes on.
        if (defaultState == updateBean.getForceUpdateState()) {
            TD.INSTANCE.report(context, "版本更新", "强制更新_立即升级_按钮被点击", reportSource);
        } else if (2 == updateBean.getForceUpdateState()) {
            TD.INSTANCE.report(context, "版本更新", "推荐更新_立即升级_按钮被点击", reportSource);
        } else if (3 == updateBean.getForceUpdateState()) {
            TD.INSTANCE.report(context, "版本更新", "应用内更新_立即升级_按钮被点击", reportSource);
        }

        //执行去应用市场更新操作
        if (MMKVUtils.INSTANCE.decodeBoolean("market_update") &&
                AppUtils.market(context)) {
            if (AppUtils.toMarket(context))
                return;
        }

        // 如果链接不合法，则不允许更新
        if (TextUtils.isEmpty(downloadUrl) ||
                !downloadUrl.startsWith("http") ||
                TextUtils.isEmpty(downloadDir)) {
            TVToast.show(TvMainApplication.APPLICTIONCONTEXT, "更新失败，请退出重试");
            dismiss();
            return;
        }

        //处理跳过版本号
        if (checkBox.isChecked()) {
            // Reads the number saved in onCreate rather than the bean, so confirming and skipping
            // store the same value.
            int index = PreferencesUtil.getInstance().getInt("update_verCode");
            //  更新不再提醒,即将选中版本号忽略
            PreferencesUtil.getInstance().putInt("update_ignore", index);
        }

        // 隐藏按钮与勾选项，显示下载进度
        showDownloadBtnLl.setVisibility(View.GONE);
        notifyCheckLl.setVisibility(View.GONE);
        updateDownloadedLl.setVisibility(View.VISIBLE);
        OkDownloader.get().download(downloadUrl, downloadDir, fileName, new OkDownloader.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // A package whose name or signing set differs from the installed app is deleted
                // and not installed, and the listener is not called.
                if (!matchesInstalledPackage(file)) {
                    LogUtil.i("下载失败：安装包校验未通过");
                    file.delete();
                    return;
                }
                installApk(file);
                // onClose comes after the install screen has been started, not after installation
                // finishes.
                if (updateListener != null) {
                    updateListener.onClose();
                }
            }

            @Override
            public void onDownloading(int progress) {
                if (progressBar != null)
                    progressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // A failure is logged, the user is told, and the buttons come back so the update
                // can be tried again.
                LogUtil.i("下载失败：" + e.getMessage());
                // post runs the view changes on the UI thread, whatever thread calls this
                // listener.
                showDownloadBtnLl.post(() -> {
                    updateDownloadedLl.setVisibility(View.GONE);
                    showDownloadBtnLl.setVisibility(View.VISIBLE);
                    TVToast.show(TvMainApplication.APPLICTIONCONTEXT, "下载失败，请重试");
                });
            }
        });
    }

    /**
     * 跳过版本更新
     *
     * @param checkBox
     * @param v
     */
    private void skipUpdate(CheckBox checkBox, View v) {
        //处理跳过版本号
        if (checkBox.isChecked()) {
            int index = PreferencesUtil.getInstance().getInt("update_verCode");
            //  更新不再提醒,即将选中版本号忽略
            PreferencesUtil.getInstance().putInt("update_ignore", index);
        }

        // Report strings mirror those in startDownload, one for each of states 1, 2 and 3.
        if (defaultState == updateBean.getForceUpdateState()) {
            TD.INSTANCE.report(context, "版本更新", "强制更新_暂不升级_按钮被点击", reportSource);
        } else if (2 == updateBean.getForceUpdateState()) {
            TD.INSTANCE.report(context, "版本更新", "推荐更新_暂不升级_按钮被点击", reportSource);
        } else if (3 == updateBean.getForceUpdateState()) {
            TD.INSTANCE.report(context, "版本更新", "应用内更新_暂不升级_按钮被点击", reportSource);
        }
        dismiss();
        if (updateListener != null) {
            updateListener.onDialogDismiss();
        }
    }

    /**
     * Returns true only when the archive parses, has this app's package name, carries at least one
     * signature, and its signature set equals the installed app's; comparing sets ignores order
     * and duplicates, and any exception gives false.
     */
    private boolean matchesInstalledPackage(File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)
                    || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            Set<Signature> archiveSigs = new HashSet<>(Arrays.asList(archiveInfo.signatures));
            Set<Signature> installedSigs = new HashSet<>(Arrays.asList(installedInfo.signatures));
            return archiveSigs.equals(installedSigs);
        } catch (Exception e) {
            return false;
        }
    }

    private void installApk(File file) {
        Intent intent = new Intent();
        Uri uri;

        // From API 24, file URIs cannot be handed to another app, so a FileProvider content URI
        // with a read grant is used; the authority has to match a provider declared as the package
        // name plus ".fileprovider".
        if (Build.VERSION.SDK_INT >= 24) {
            String authority = context.getPackageName() + ".fileprovider";
            uri = FileProvider.getUriForFile(context, authority, file);
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
            intent.setAction(Intent.ACTION_VIEW);
            // The older path sets only NEW_TASK, and the newer path adds only the read grant.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);

        // Only two labels are used here: state 1 is reported as forced, and any other state as
        // recommended.
        if (defaultState == updateBean.getForceUpdateState()) {
            TD.INSTANCE.report(context, "版本更新", "强制更新_开始安装", reportSource);
        } else {
            TD.INSTANCE.report(context, "版本更新", "推荐更新_开始安装", reportSource);
        }
    }

    /**
     * onClose follows a started install; onDialogDismiss follows the skip button.
     */
    public interface Download {
        void onClose();

        void onDialogDismiss();
    }

    /**
     * Must be called by the owner, since it is not a Dialog lifecycle method; it cancels whatever
     * the downloader from OkDownloader.get() is doing, removes pending handler messages and nulls
     * the handler.
     */
    public void onDestroy() {
        if (OkDownloader.get() != null) {
            OkDownloader.get().cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
