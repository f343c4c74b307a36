/*
 * Fetches a list of items in the background for a key/value query and reports the result to a
 * Handler. A non-empty list is sent as message what=0 with the list as obj. A null result, an
 * empty list or any exception is sent as what=3. No message is sent if the handler is null or the
 * task was cancelled.
 */
package com.belvinor.service;

import android.os.AsyncTask;
import android.os.Handler;

import com.belvinor.mvp.bean.YuGaoBean;
import com.belvinor.utils.yugao.NewQueryDetail;

import java.util.ArrayList;

public class GetYuGaoListFromNetService extends AsyncTask<Void, Void, ArrayList<YuGaoBean>> {

    private Handler handler;
    private NewQueryDetail queryDetail;
    private String queryKey = "";
    private String queryValue = "";

    public GetYuGaoListFromNetService(Handler handler, String queryKey, String queryValue) {
        this.handler = handler;
        this.queryKey = queryKey;
        this.queryValue = queryValue;
    }

    @Override
    protected ArrayList<YuGaoBean> doInBackground(Void... params) {
        return queryInBackground(params);
    }

    @Override
    protected void onPostExecute(ArrayList<YuGaoBean> yuGaoBeans) {
        deliverResult(yuGaoBeans);
    }

    /**
     * Returns null when the task is already cancelled or the query throws, which deliverResult
     * reports as what=3.
     */
    protected ArrayList<YuGaoBean> queryInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }
        try {
            // A new query object is built on each run, using the key and value fixed in the
            // constructor.
            queryDetail = new NewQueryDetail(queryKey, queryValue);
            ArrayList<YuGaoBean> tvDataList = queryDetail.queryTvDataList();
            return tvDataList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void deliverResult(ArrayList<YuGaoBean> result) {
        super.onPostExecute(result);
        // Cancelled tasks send nothing, so a screen that cancels the task gets no late message.
        if (handler != null && !isCancelled()) {
            if (result != null && result.size() != 0) {
                handler.obtainMessage(0, result).sendToTarget();
            } else {
                handler.obtainMessage(3).sendToTarget();
            }
        }
    }
}
