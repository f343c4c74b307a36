/*
 * Lists the videos known to the device's MediaStore and opens a tapped one in LivePlayerActivity.
 * initView shows a progress layout and posts showVideoList 100 ms later. showVideoList runs
 * queryLocalVideos, which fills a new list with one VideoInfo per media row plus a thumbnail path
 * from a second query. It then hides the progress layout, shows the empty layout if nothing was
 * found, and attaches the adapter. The main cursor stays in a field until onDestroy closes it, and
 * onDestroy also drops any pending posted query.
 */
package com.belvinor.mvp.view.activity;

import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.adapter.LocalVideoAdapter;
import com.belvinor.mvp.bean.VideoInfo;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.TvTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocalVideoActivity extends TMBaseActivity {
    RecyclerView recyclerView;
    LocalVideoAdapter adapter;
    private RelativeLayout emptyLayout;
    private TvTitleBar titleBar;
    private LinearLayout progressLayout;

    //当前查询到的视频数据集
    public List<VideoInfo> sysVideoList = new ArrayList<>();
    /**
     * Kept in a field so onDestroy can close it after the query.
     */
    Cursor cursor;
    /**
     * Created while the activity is constructed on the main thread, so posted work such as the
     * delayed query runs on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    public int layoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    public void initView() {
        initViews();
        progressLayout.setVisibility(View.VISIBLE);
        // The query runs on the main thread once it starts, so the 100 ms delay returns control to
        // the looper and lets the progress layout be drawn first.
        handler.postDelayed(() -> showVideoList(), 100);
    }

    private void showVideoList() {
        // Any exception from the query, such as a SecurityException without storage permission, is
        // only logged; the screen goes on with the list as built up to that point.
        try {
            queryLocalVideos();
        } catch (Exception e) {
            Log.i("jieText", "获取本地视频失败");
        }
        progressLayout.setVisibility(View.GONE);
        // The empty layout is shown only when the list has zero items; nothing in this class hides
        // it again.
        if (sysVideoList != null && sysVideoList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // The adapter is created after the query so that it receives the list object
        // queryLocalVideos assigned, not the initial empty one.
        adapter = new LocalVideoAdapter(this, sysVideoList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onVideoClick(baseQuickAdapter, view, i));
    }

    private void onVideoClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent().setAction("CLOSESTANDOUTWINDOWRECEIVE"));
        TD.INSTANCE.report(this, "按钮点击", "进入直播页", getClassName());
        Intent intent = new Intent(this, LivePlayerActivity.class);
        // Position i indexes sysVideoList, the same list the adapter was given, so the tapped row
        // matches. The file path is sent under both "path" and "from".
        intent.putExtra("title", sysVideoList.get(i).getDisplayName());
        intent.putExtra("path", sysVideoList.get(i).getPath());
        intent.putExtra("from", sysVideoList.get(i).getPath());
        intent.putExtra("playerType", "tv");
        startActivity(intent);
    }

    private void initViews() {
        titleBar = findViewById(R.id.localvideo_title);
        emptyLayout = findViewById(R.id.local_empty_rl);
        recyclerView = findViewById(R.id.localvideo_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        progressLayout = findViewById(R.id.progressBar_ll);
        RxView.clicks(titleBar.getIvReturn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onBackClick(o));
        titleBar.getTvTitle().setText("本地视频");
    }

    private void onBackClick(Object o) throws Exception {
        finish();
    }

    private void queryLocalVideos() {
        // A new list on each call keeps repeated queries from duplicating rows.
        sysVideoList = new ArrayList<>();
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] mediaColumns = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE};
        // No selection and no sort order, so every video row comes back in the provider's default
        // order; calling loadInBackground directly runs the query synchronously on the calling
        // thread.
        CursorLoader loader = new CursorLoader(this, contentUri, mediaColumns, null, null, null);
        cursor = loader.loadInBackground();
        // A null cursor shows a toast and returns with the list still empty, so showVideoList then
        // shows the empty layout.
        if (cursor == null) {
            Toast.makeText(LocalVideoActivity.this, "没有找到可播放视频文件", Toast.LENGTH_LONG).show();
            return;
        }
        if (cursor.moveToFirst()) {
            do {
                VideoInfo videoItem = new VideoInfo();
                // For each video a second query looks up the thumbnails table by VIDEO_ID; the
                // first match's path is used, and a video without one keeps no thumbnail path.
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                Cursor thumbCursor = getContentResolver().query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                        thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "="
                                + id, null, null);
                if (thumbCursor != null && thumbCursor.moveToFirst()) {
                    videoItem.setThumbPath(thumbCursor.getString(thumbCursor
                            .getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
                }
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing;
                // the catch in showVideoList absorbs it.
                videoItem.setPath(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                videoItem.setTitle(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE)));
                videoItem.setDisplayName(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
                videoItem.setMimeType(cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
                videoItem.setSize(cursor.getLong(cursor
                        .getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
                sysVideoList.add(videoItem);
                // Each thumbnail cursor is closed inside the loop, so only the main cursor stays
                // open after the query.
                if (thumbCursor != null && !thumbCursor.isClosed()) {
                    thumbCursor.close();
                }
            } while (cursor.moveToNext());
        }
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the posted showVideoList if the activity is destroyed within the 100 ms delay,
        // so the query never runs on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                Log.i("jieText", "本地视频关闭失败");
            }
        }
        // The list is cleared before it is dropped, so the adapter holding the same object sees it
        // empty.
        sysVideoList.clear();
        sysVideoList = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getClassName() {
        return "本地视频页面";
    }
}
