/*
 * Handles the user profile screen: logout, account removal, and edits to nickname, sex, birthday
 * and avatar. Each request is sent through UserInfoModel and answered on the main thread; all but
 * the upload-info request carry the stored token. Successful edits copy the new value into
 * PreferencesUtil before notifying the view, so local data changes only after the server returns
 * status 1. Avatar changes run in stages: imageCompress shrinks the chosen file, then
 * getCosUploadInfo fetches upload info and hands it to the view with the file. modifyAvatar
 * records a final path on the server.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.CosInfoBean;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.UserInfoContract;
import com.belvinor.mvp.model.UserInfoModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

import top.zibin.luban.Luban;

public class UserInfoPresenter implements UserInfoContract.Presenter {

    private Context context;
    private UserInfoContract.View view;
    private UserInfoContract.Model model;

    public UserInfoPresenter(Context context, UserInfoContract.View view) {
        this.context = context;
        this.view = view;
        // The model is created here rather than passed in, so all profile requests share this one
        // UserInfoModel.
        model = new UserInfoModel();
    }

    @Override
    public void exitLogin() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("token", PreferencesUtil.getInstance().getString("token"));
        model.exitLogin(map).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<DataObject<Object>>() {
            @Override
            public void onNext(DataObject<Object> objectDataObject) {
                // Status 1 tells the view to leave and shows a fixed confirmation. Another status
                // shows the server message, a null response does nothing, and errors show a
                // generic network toast. The other account methods follow the same pattern.
                if (objectDataObject != null && objectDataObject.getStatus() == 1) {
                    view.exitView();
                    TVToast.show(context, "已退出");
                } else if (objectDataObject != null) {
                    TVToast.show(context, objectDataObject.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                TVToast.show(context, "操作失败，请检查网络连接");
            }
        });
    }

    @Override
    public void modifyNikeName(final String nickName) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("token", PreferencesUtil.getInstance().getString("token"));
        map.put("nickname", nickName);
        model.modifyNikeName(map).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<DataObject<Object>>() {
            @Override
            public void onNext(DataObject<Object> objectDataObject) {
                if (objectDataObject != null && objectDataObject.getStatus() == 1) {
                    // The nickname is saved locally only after the server accepts it. The saved
                    // value is the argument passed in, not anything echoed back in the response.
                    PreferencesUtil.getInstance().putString("nickName", nickName);
                    view.nickNameView();
                    TVToast.show(context, "修改成功");
                } else if (objectDataObject != null) {
                    TVToast.show(context, objectDataObject.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                TVToast.show(context, "操作失败，请检查网络连接");
            }
        });
    }

    @Override
    public void modifySex(final int sex) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("token", PreferencesUtil.getInstance().getString("token"));
        map.put("sex", String.valueOf(sex));
        model.modifySex(map).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<DataObject<Object>>() {
            @Override
            public void onNext(DataObject<Object> objectDataObject) {
                if (objectDataObject != null && objectDataObject.getStatus() == 1) {
                    PreferencesUtil.getInstance().putInt("sex", sex);
                    view.sexView();
                    // Unlike the other edits, a successful sex change shows the server's message
                    // instead of a fixed text.
                    TVToast.show(context, objectDataObject.getMsg());
                } else if (objectDataObject != null) {
                    TVToast.show(context, objectDataObject.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                TVToast.show(context, "操作失败，请检查网络连接");
            }
        });
    }

    @Override
    public void modifyAge(String birthDay, final int age) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("token", PreferencesUtil.getInstance().getString("token"));
        // Only the birthday is sent. After success, the age argument is stored as a string under
        // the key age, so the caller must compute it to match the birthday.
        map.put("birthday", birthDay);
        model.modifyAge(map).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<DataObject<Object>>() {
            @Override
            public void onNext(DataObject<Object> objectDataObject) {
                if (objectDataObject != null && objectDataObject.getStatus() == 1) {
                    PreferencesUtil.getInstance().putString("age", String.valueOf(age));
                    view.ageView();
                    TVToast.show(context, "修改成功");
                } else if (objectDataObject != null) {
                    TVToast.show(context, objectDataObject.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                TVToast.show(context, "操作失败，请检查网络连接");
            }
        });
    }

    @Override
    public void imageCompress(String path) {
        // The File is created on the caller's thread and compressed on an io thread. The
        // upload-info request is then started from the main thread with either the compressed or
        // the original file.
        Flowable.just(new File(path)).observeOn(Schedulers.io())
                .map(this::compressFile).observeOn(AndroidSchedulers.mainThread()).subscribe(this::uploadFile);
    }

    private File compressFile(File originalFile) throws Exception {
        File compressedFile = null;
        try {
            // Compression errors are swallowed. A null result or an exception falls back to the
            // original file, so the next step always receives a file.
            compressedFile = Luban.with(context).load(originalFile).get();
        } catch (Exception ignored) {}
        return compressedFile != null ? compressedFile : originalFile;
    }

    private void uploadFile(File file) throws Exception {
        // Uploading here only means fetching upload info; the file itself is passed on unchanged.
        getCosUploadInfo(file);
    }

    @Override
    public void getCosUploadInfo(File file) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        model.getCosUploadInfo(map).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<DataObject<CosInfoBean>>() {
            @Override
            public void onNext(DataObject<CosInfoBean> cosInfoBeanDataObject) {
                if (cosInfoBeanDataObject != null && cosInfoBeanDataObject.getStatus() == 1) {
                    // The upload info and the file go to the view together for the actual upload.
                    // This request carries only the common parameters, with no token.
                    view.cosUploadInfo(cosInfoBeanDataObject.getContent(), file);
                } else if (cosInfoBeanDataObject != null) {
                    TVToast.show(context, cosInfoBeanDataObject.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                TVToast.show(context, "操作失败，请检查网络连接");
            }
        });
    }

    @Override
    public void modifyAvatar(final String path) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("token", PreferencesUtil.getInstance().getString("token"));
        map.put("avatar", path);
        model.modifyAvatar(map).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<DataObject<Object>>() {
            @Override
            public void onNext(DataObject<Object> objectDataObject) {
                // On status 1 the view gets back the same path that was sent; any other status
                // shows the server message.
                if (objectDataObject.getStatus() == 1) {
                    view.uploadImgView(path);
                } else {
                    TVToast.show(context, objectDataObject.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                TVToast.show(context, "操作失败，请检查网络连接");
            }
        });
    }

    @Override
    public void logOff() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("token", PreferencesUtil.getInstance().getString("token"));
        model.logOff(map).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubscriber<DataObject<Object>>() {
            @Override
            public void onNext(DataObject<Object> objectDataObject) {
                if (objectDataObject != null && objectDataObject.getStatus() == 1) {
                    // Account removal uses the same success, rejection and error handling as
                    // logout, but notifies logOffView instead.
                    TVToast.show(context, "注销成功");
                    view.logOffView();
                } else if (objectDataObject != null) {
                    TVToast.show(context, objectDataObject.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                TVToast.show(context, "操作失败，请检查网络连接");
            }
        });
    }
}
