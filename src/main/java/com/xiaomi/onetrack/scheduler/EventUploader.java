/*
 * Drains stored events to the server in batches taken from EventStore, after checking that
 * uploading is allowed, the network is connected and at least one event exists. Each record in a
 * batch is sent on its own through HttpUtil. Its id is then reported back to the store as a
 * success or a failure. A run stops when the store returns no batch or an empty one, when a batch
 * is flagged last, or after 21 batches.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.event.EventStore;
import com.xiaomi.onetrack.event.model.EventRecord;
import com.xiaomi.onetrack.net.HttpUtil;
import com.xiaomi.onetrack.net.NetworkUtil;
import com.xiaomi.onetrack.util.CheckUtils;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import mimo_1011.runtime.text.StringCodec;

/**
 * @description 上传任务
 */
public class EventUploader {
    private static final String TAG = StringCodec.decode(new byte[]{}, "");

    public static void upload() {
        try {
            if (!canUpload()) {
                return;
            }
            Logger.debug(TAG, StringCodec.decode(new byte[]{}, ""));
            int i = 0;
            // i runs from 0 to 20 inclusive, so at most 21 batches go per call, and any remaining
            // events wait for the next call.
            while (i <= 20) {
                EventStore.getInstance().cleanup();
                EventRecordBatch batch = EventStore.getInstance().nextBatch();
                if (batch == null || batch.records == null || batch.records.size() <= 0) {
                    Logger.debug(TAG, StringCodec.decode(new byte[]{}, ""));
                    return;
                }
                ArrayList<Integer> successIds = new ArrayList<>();
                ArrayList<Integer> failedIds = new ArrayList<>();
                // A failed record does not stop the rest of the batch from being sent.
                for (EventRecord eventRecord : batch.records) {
                    if (HttpUtil.upload(eventRecord.getContent())) {
                        successIds.add(Integer.valueOf(eventRecord.getId()));
                    } else {
                        failedIds.add(Integer.valueOf(eventRecord.getId()));
                    }
                }
                // Successes are reported before failures, and each callback runs only for a
                // non-empty list.
                if (successIds.size() > 0) {
                    EventStore.getInstance().onUploadSuccess(successIds);
                }
                if (failedIds.size() > 0) {
                    EventStore.getInstance().onUploadFailure(failedIds);
                }
                // The counter is increased before the isLast check, so the last batch also counts
                // toward the limit.
                i++;
                if (batch.isLast) {
                    Logger.debug(TAG, StringCodec.decode(new byte[]{}, ""));
                    return;
                }
            }
        } catch (Throwable throwable) {
            Logger.debug(TAG, StringCodec.decode(new byte[]{}, "") + throwable.getMessage());
        }
    }

    /**
     * The checks run in order: restriction, then connectivity, then event count. It returns true
     * only when all three pass.
     */
    private static boolean canUpload() {
        if (CheckUtils.isRestricted(TAG)) {
            Logger.debug(TAG, StringCodec.decode(new byte[]{}, ""));
            return false;
        }
        if (!NetworkUtil.isConnected()) {
            Logger.debug(TAG, StringCodec.decode(new byte[]{}, ""));
            return false;
        } else if (EventStore.getInstance().getEventCount() != 0L) {
            return true;
        } else {
            Logger.debug(TAG, StringCodec.decode(new byte[]{}, ""));
            return false;
        }
    }
}
