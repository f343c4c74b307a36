/*
 * Loads the movie column list and a configuration object from MovieColumnModel and delivers each
 * to the view on the main thread. getMovieColumn forwards content only for a status-1 reply and
 * gives null otherwise. getConfig asks for the pp_config key, runs on the io scheduler instead of
 * a new thread, and forwards the content without a status check, giving null only on error. The
 * two methods share no state besides the view and model.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.MovieColumnBean;
import com.belvinor.mvp.bean.NewConfigBean;
import com.belvinor.mvp.contract.MovieColumnContract;
import com.belvinor.mvp.model.MovieColumnModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class MovieColumnPresenter implements MovieColumnContract.Presenter {
    private Context context;
    private MovieColumnContract.View view;
    private MovieColumnContract.Model model;

    public MovieColumnPresenter(Context context, MovieColumnContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new MovieColumnModel();
    }

    @Override
    public void getMovieColumn() {
        // Only the shared request fields are sent; no column or paging value is added here.
        HashMap<String, String> params = CommonData.INSTANCE.request(context);
        model.getMovieColumn(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ArrayList<MovieColumnBean>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<MovieColumnBean>> movieColumnBeanDataObject) {
                        // A null wrapper, any status other than 1, or an error all reach
                        // view.movieColumn as null.
                        if (movieColumnBeanDataObject != null && movieColumnBeanDataObject.getStatus() == 1) {
                            view.movieColumn(movieColumnBeanDataObject.getContent());
                        } else {
                            view.movieColumn(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.movieColumn(null);
                    }
                });
    }

    /**
     * 获取配置信息
     */
    @Override
    public void getConfig() {
        HashMap<String, String> params = CommonData.INSTANCE.request(context);
        // The keys parameter names the configuration entry requested, here the single key
        // pp_config.
        params.put("keys", "pp_config");
        model.config(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<NewConfigBean>>() {
                    @Override
                    public void onNext(DataObject<NewConfigBean> newConfigBeanDataObject) {
                        // Content is passed on whatever the status, so a non-success reply reaches
                        // view.config with whatever its content holds.
                        view.config(newConfigBeanDataObject.getContent());
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Null reaches view.config only on this error path.
                        view.config(null);
                    }
                });
    }

}
