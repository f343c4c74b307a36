/*
 * Backs a feedback form that can carry images. feedback sends the module, reason, contact,
 * television id, version code, device info and a joined list of image URLs. getCosUploadInfo
 * fetches upload settings for the view. imageCompress shrinks a local image with Luban off the
 * main thread and hands the result to the view. Network calls run on a new thread and report on
 * the main thread, while compression runs on the io scheduler.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.CosInfoBean;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.MoreFBContentContract;
import com.belvinor.mvp.model.MoreFBContentModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.Luban;

public class MoreFBContentPresenter implements MoreFBContentContract.Presenter {

    private Context context;
    private MoreFBContentContract.View view;
    private MoreFBContentContract.Model model;

    public MoreFBContentPresenter(Context context, MoreFBContentContract.View view) {
        this.context = context;
        this.view = view;
        model = new MoreFBContentModel();
    }

    @Override
    public void feedback(String systemModule, int televisionId, String reason, String supplementalReason, String contact, List<String> imagesUrl) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("systemModule", systemModule);
        map.put("reason", reason);
        map.put("supplementalReason", supplementalReason);
        map.put("contact", contact);
        map.put("televisionId", String.valueOf(televisionId));
        map.put("versionNo", String.valueOf(AppVersionUtil.getVersionCode(context)));
        // Device info is merged after the fixed fields, so it replaces any entry with the same
        // key.
        map.putAll(CommonData.INSTANCE.deviceInfo(context));
        StringBuilder sb = new StringBuilder();
        // Only entries that start with "http" are kept, each followed by a comma. For example,
        // ["httpA", "local/pic.jpg", "httpB"] gives "httpA,httpB,", with the trailing comma kept.
        // An empty list, or one with no such entries, gives "". imagesUrl and every entry in it
        // must be non-null.
        for (int i = 0; i < imagesUrl.size(); i++) {
            String url = imagesUrl.get(i);
            if (url.startsWith("http")) {
                sb.append(url);
                sb.append(",");
            }
        }
        map.put("imagesUrl",sb.toString());
        model.feedback(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    @Override
                    public void onNext(DataObject<Object> dataObject) {
                        // A null response is dropped silently. Success calls view.feedback without
                        // any toast.
                        if (null == dataObject) {
                            return;
                        }
                        if (dataObject.getStatus() == 1) {
                            view.feedback();
                        } else {
                            TVToast.show(context, dataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TVToast.show(context, context.getString(R.string.request_fail));
                    }
                });
    }

    @Override
    public void getCosUploadInfo() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        // Only the common parameters are sent for the upload info. A null response is ignored, and
        // any other status shows the server message.
        model.getCosUploadInfo(map).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<CosInfoBean>>() {
                    @Override
                    public void onNext(DataObject<CosInfoBean> dataObject) {
                        if (dataObject != null && dataObject.getStatus() == 1) {
                            view.cosUploadInfo(dataObject.getContent());
                        } else if (dataObject != null) {
                            TVToast.show(context, dataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TVToast.show(context, "操作失败，请检查网络连接");
                    }
                });
    }

    @Override
    public void imageCompress(String imagePath) {
        // Flowable.just creates the File on the caller's thread. observeOn(io) moves compressImage
        // onto an io thread, and the second observeOn brings the result back to the main thread
        // for the view. Any exception thrown during compression reaches the error lambda, which
        // shows the request-failed toast.
        Flowable.just(new File(imagePath))
                .observeOn(Schedulers.io())
                .map(this::compressImage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyCompressed, e -> TVToast.show(context, context.getString(R.string.request_fail)));
    }

    private File compressImage(File originalFile) throws Exception {
        // Luban's get() compresses synchronously and returns the resulting file, which is why this
        // runs on the io scheduler rather than the main thread.
        return Luban.with(context).load(originalFile).get();
    }

    private void notifyCompressed(File compressedFile) throws Exception {
        // Runs on the main thread because of the preceding observeOn, so the view may update
        // widgets directly.
        view.compress(compressedFile);
    }
}
