/*
 * Gives the app three GET calls (game types, the help list and game-live rooms) through one shared
 * module built on first use. getInstance creates the module once under a class lock. The
 * constructor wires an OkHttp client, which logs each request and allows 6 seconds to connect,
 * read and write, into Retrofit. Retrofit parses the JSON with Gson and returns Flowables. Each
 * public method only forwards to the generated service.
 */
package com.belvinor.http;

import com.google.gson.GsonBuilder;
import com.belvinor.mvp.bean.CommonProblemBean;
import com.belvinor.mvp.bean.DouYuRequest;
import com.belvinor.mvp.bean.FilterModelList;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The calls whose answers come without a DataObject wrapper: game-live types, the help list and
 * the game-live rooms. Built like UserApiModule, on its base URL.
 */
public class TvMainApiModule {
    private static TvMainApiModule instance;
    private final TvMainApiService apiService;

    /**
     * The paths are not named anywhere in the code; these are chosen.
     */
    interface TvMainApiService {
        @GET("game/types")
        Flowable<FilterModelList> getGameType();

        @GET("help/problems")
        Flowable<List<CommonProblemBean>> getProblems();

        @GET("game/videos")
        Flowable<DouYuRequest> getVideos(@QueryMap Map<String, String> map);
    }

    public TvMainApiModule() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ReqLogInterceptor())
                .connectTimeout(6, TimeUnit.SECONDS)
                .readTimeout(6, TimeUnit.SECONDS)
                .writeTimeout(6, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // The system property "api.base.url" is used when set, otherwise
        // UserApiModule.retrofitBaseUrl. The relative paths above resolve against this base, and
        // Retrofit rejects a base URL whose path does not end in '/'.
        apiService = new Retrofit.Builder().baseUrl(System.getProperty("api.base.url", UserApiModule.retrofitBaseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(TvMainApiService.class);
    }

    public static TvMainApiModule getInstance() {
        // The lock covers the null check as well as the creation, so threads racing on the first
        // call still get one instance; every later call also takes the lock.
        synchronized (TvMainApiModule.class) {
            if (instance == null) {
                instance = new TvMainApiModule();
            }
            return instance;
        }
    }

    public Flowable<FilterModelList> getGameType() {
        return apiService.getGameType();
    }

    public Flowable<List<CommonProblemBean>> getProblems() {
        return apiService.getProblems();
    }

    /**
     * Each map entry becomes one query parameter, and Retrofit fails the call if a key or value is
     * null.
     */
    public Flowable<DouYuRequest> getVideos(Map<String, String> params) {
        return apiService.getVideos(params);
    }
}
