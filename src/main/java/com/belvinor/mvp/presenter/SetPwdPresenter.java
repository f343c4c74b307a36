/*
 * Sets the account password. setPwd adds the stored token and the new password to the common
 * request map and sends them through SetPwdContract.Model on a new thread, then handles the reply
 * on the main thread. Status 1 notifies the view, records passwordStatus as 1 in preferences and
 * shows a success toast. Any other status toasts the server's msg, and a failed request toasts the
 * request_fail string.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.SetPwdContract;
import com.belvinor.mvp.model.SetPwdModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class SetPwdPresenter implements SetPwdContract.Presenter {
    private SetPwdContract.View view;
    private SetPwdContract.Model model;
    private Context context;
    public SetPwdPresenter(Context context, SetPwdContract.View view){
        this.context= context;
        this.view = view;
        this.model = new SetPwdModel();
    }

    @Override
    public void setPwd(String password) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        // The token is read from preferences each time setPwd is called, so it must already be
        // stored; whatever getString returns when none is stored is sent unchanged.
        map.put("token", PreferencesUtil.getInstance().getString("token"));
        map.put("password", password);
        model.setPwd(map).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MySubscriber<DataObject<Object>>() {
                        @Override
                        public void onNext(DataObject<Object> content) {
                            // A null reply is ignored: no toast, no view call and no preference
                            // write.
                            if (content == null) {
                                return;
                            }
                            if (content.getStatus() == 1) {
                                // The view is notified before passwordStatus is written, so
                                // anything it reads synchronously from preferences still sees the
                                // previous value.
                                view.setPwdView();
                                PreferencesUtil.getInstance().putInt("passwordStatus", 1);
                                TVToast.show(context, "设置成功");
                            } else {
                                TVToast.show(context, content.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            TVToast.show(context, context.getString(R.string.request_fail));
                        }
                    });
    }
}
