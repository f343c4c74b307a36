/*
 * Requests one page of movies for a column from MovieModel and gives the list to the view on the
 * main thread, or null when the reply is null, its status is not 1, or the request fails.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.MovieBean;
import com.belvinor.mvp.contract.MovieContract;
import com.belvinor.mvp.model.MovieModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class MoviePresenter implements MovieContract.Presenter {
    private Context context;
    private MovieContract.View view;
    private MovieContract.Model model;

    public MoviePresenter(Context context, MovieContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new MovieModel();
    }

    @Override
    public void getMovieList(int columnId, int thumb, int current) {
        HashMap<String, String> params = CommonData.INSTANCE.request(context);
        params.put("themeId", String.valueOf(columnId));
        params.put("pageNum", String.valueOf(thumb));
        params.put("pageSize", String.valueOf(current));
        model.getMovieList(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ArrayList<MovieBean>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<MovieBean>> movieColumnBeanDataObject) {
                        // Failure and error both arrive as null, so a view that needs to tell an
                        // empty page from a failed one must check for null separately from an
                        // empty list.
                        if (movieColumnBeanDataObject != null && movieColumnBeanDataObject.getStatus() == 1) {
                            view.movieList(movieColumnBeanDataObject.getContent());
                        } else {
                            view.movieList(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.movieList(null);
                    }
                });
    }
}
