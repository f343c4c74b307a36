/*
 * Fetches one page of videos of a given type and passes the DouYuRequest result to the view. The
 * map is a plain HashMap with only "type" and "page": no CommonData base parameters and no token.
 */
package com.belvinor.mvp.presenter;

import com.belvinor.mvp.bean.DouYuRequest;
import com.belvinor.mvp.contract.DouYuContract;
import com.belvinor.mvp.model.DouYuModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DouYuPresenter implements DouYuContract.Presenter {

    private DouYuContract.Model model;
    private DouYuContract.View view;


    public DouYuPresenter(DouYuContract.View view) {
        this.view = view;
        this.model = new DouYuModel();
    }

    @Override
    public void getVideos(String type, int page) {
        Map<String,String> map = new HashMap<>();
        map.put("type",type);
        // The page number goes out as its decimal string, so page 3 is sent as "3". There is no
        // range check, so zero or negative values are sent as well.
        map.put("page",String.valueOf(page));
        model.getVideos(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DouYuRequest>() {
                    @Override
                    public void onError(Throwable e) {
                        // An error reaches the view as null, while a null body becomes a new
                        // DouYuRequest, so videosView sees null only when the request fails.
                        view.videosView(null);
                    }

                    @Override
                    public void onNext(DouYuRequest bean) {
                        if (bean==null){
                            bean = new DouYuRequest();
                        }

                        view.videosView(bean);

                    }
                });

    }
}
