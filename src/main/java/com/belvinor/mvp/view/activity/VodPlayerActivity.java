/*
 * Works out which film, episode and start offset to play from the intent and the VOD history, asks
 * the presenter for the film's details, and starts playback once movieDetail answers. While
 * playing, the chosen episode and its progress are written back through DBUtils, and each write
 * posts a VodHistoryEvent. Switching episodes or pausing saves the current position first. Closing
 * the screen reports the time spent and releases the player. loadData and movieDetail switch
 * between the loading, no-data and no-network layouts, leaving at most one of them visible.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.commonlib.utils.NetworkUtils;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.VodHistoryEvent;
import com.belvinor.mvp.adapter.FunShionEpisodeAdapter;
import com.belvinor.mvp.bean.Episode;
import com.belvinor.mvp.bean.MovieDetailBean;
import com.belvinor.mvp.bean.VodHistory;
import com.belvinor.mvp.contract.MovieDetailContract;
import com.belvinor.mvp.presenter.FunShionMediaDetailPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.utils.DBUtils;
import com.belvinor.videoplayer.NormalVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Plays one film-library entry. Extras: "filmLibraryId" and "themeId" (the film and its theme, as
 * the details request takes them), "columnId" (for the watch report) and "position" (0-based
 * episode; without it the episode of the film's VOD history, else the first). Opened with no
 * film (the notification of MediaService), it takes the latest VOD history entry.
 * The watched episode and progress go to the VOD history (DBUtils), the time watched to the
 * watch report when the screen closes.
 */
public class VodPlayerActivity extends TMBaseActivity implements MovieDetailContract.View {

    private NormalVideoPlayer videoPlayer;
    private TextView titleView;
    private TextView descriptionView;
    private RecyclerView episodeRecycler;
    private RelativeLayout loadingLayout;
    private LinearLayout noDataLayout;
    private LinearLayout noNetworkLayout;
    private FunShionEpisodeAdapter episodeAdapter;
    private MovieDetailContract.Presenter presenter;

    /**
     * Set only by a successful movieDetail; null means no film is shown, which saveProgress,
     * onEpisodeClick and reportWatch check.
     */
    private MovieDetailBean movieDetail;
    private int filmLibraryId;
    private int themeId;
    private int columnId;
    /** 0-based index of the episode playing. */
    private int position;
    /** Where to start the episode, from the history (ms). */
    private long seekOnStart;
    /**
     * Taken in initView, so the reported time includes loading and any time spent paused.
     */
    private long startTime;

    @Override
    public int layoutId() {
        return R.layout.activity_vod_player;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        filmLibraryId = intent.getIntExtra("filmLibraryId", 0);
        themeId = intent.getIntExtra("themeId", 0);
        columnId = intent.getIntExtra("columnId", 0);
        VodHistory history = null;
        // Without the extra, histories.get(0) supplies the film; with no history at all, both ids
        // stay 0 and the request is still sent with them.
        if (!intent.hasExtra("filmLibraryId")) {
            List<VodHistory> histories = DBUtils.INSTANCE.queryAll();
            if (histories != null && !histories.isEmpty()) {
                history = histories.get(0);
                filmLibraryId = history.getVideoId();
                themeId = history.getChannelId();
            }
        } else {
            // With a film given, that film's own history entry supplies the episode and the
            // progress.
            history = DBUtils.INSTANCE.query(filmLibraryId);
        }
        if (history != null) {
            position = history.getPosition();
            // The boxed progress may be null, which is read as 0 so playback starts from the
            // beginning.
            seekOnStart = history.getProgress() == null ? 0 : history.getProgress();
        }
        // An explicit position that differs from the history wins and restarts from 0, while the
        // same position keeps the saved progress: with history at episode 3 and 120000 ms, extra 3
        // resumes at 120000 ms, and extra 4 starts episode 4 at 0.
        if (intent.hasExtra("position") && intent.getIntExtra("position", position) != position) {
            position = intent.getIntExtra("position", 0);
            seekOnStart = 0;
        }
        startTime = System.currentTimeMillis();
        presenter = new FunShionMediaDetailPresenter(this, this);
        bindViews();
        loadData();
    }

    private void bindViews() {
        videoPlayer = findViewById(R.id.vod_player);
        ImageView backView = findViewById(R.id.vod_player_back);
        titleView = findViewById(R.id.vod_player_title);
        descriptionView = findViewById(R.id.vod_player_description);
        episodeRecycler = findViewById(R.id.vod_player_episodes);
        loadingLayout = findViewById(R.id.vod_player_loading);
        noDataLayout = findViewById(R.id.vod_player_no_data);
        noNetworkLayout = findViewById(R.id.vod_player_no_network);

        episodeAdapter = new FunShionEpisodeAdapter(new ArrayList<>());
        episodeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        episodeRecycler.setAdapter(episodeAdapter);
        episodeAdapter.setOnItemClickListener((adapter, view, pos) -> onEpisodeClick(pos));
        backView.setOnClickListener(v -> finish());
        noDataLayout.setOnClickListener(this::onNoDataClick);
        // Retry from the no-network view reloads without checking the network, whereas the no-data
        // view checks first.
        noNetworkLayout.setOnClickListener(v -> loadData());
    }

    private void loadData() {
        loadingLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        // The reply arrives in movieDetail.
        presenter.getMovieDetail(filmLibraryId, themeId);
    }

    private void onNoDataClick(View view) {
        if (NetworkUtils.checkNetwork(this)) {
            loadData();
        } else {
            TVToast.show(this, "当前网络链接异常,请稍候再试...");
        }
    }

    @Override
    public void movieDetail(MovieDetailBean movieDetailBean) {
        loadingLayout.setVisibility(View.GONE);
        // null: the request failed or the film has no details.
        if (movieDetailBean == null) {
            // The network state at reply time decides which error view shows.
            if (NetworkUtils.checkNetwork(this)) {
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        movieDetail = movieDetailBean;
        titleView.setText(movieDetailBean.getName());
        descriptionView.setText(movieDetailBean.getDescription());
        List<Episode> episodes = movieDetailBean.getEpisodes();
        // The list is set before the empty check, so a reload that returns no episodes clears the
        // strip.
        episodeAdapter.setList(episodes);
        if (episodes == null || episodes.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        // An out-of-range index, whether saved or passed in, falls back to the first episode and
        // drops the saved progress.
        if (position < 0 || position >= episodes.size()) {
            position = 0;
            seekOnStart = 0;
        }
        play(position);
    }

    private void onEpisodeClick(int pos) {
        // Tapping the episode already playing does nothing, as does any tap before details have
        // loaded.
        if (movieDetail == null || pos == position) {
            return;
        }
        TD.INSTANCE.report(this, "影片", movieDetail.getName() + "_第" + (pos + 1) + "集_被点击", getClassName());
        // The outgoing episode's position is stored while position still points at it, before play
        // moves the history entry.
        saveProgress();
        position = pos;
        seekOnStart = 0;
        play(pos);
    }

    private void play(int pos) {
        // Callers keep pos within the episode list and call this only once movieDetail is set.
        Episode episode = movieDetail.getEpisodes().get(pos);
        episodeAdapter.select(pos);
        episodeRecycler.scrollToPosition(pos);
        // History is written before the URL check, so an unplayable episode still becomes the
        // film's current one.
        saveHistory(episode);
        if (TextUtils.isEmpty(episode.getPlayUrl())) {
            TVToast.showCenter(this, "当前剧集暂时无法播放");
            videoPlayer.release();
            return;
        }
        videoPlayer.setUp(episode.getPlayUrl(), false, movieDetail.getName() + " " + episode.getName());
        // seekOnStart is 0 except on the first play resumed from history.
        videoPlayer.setSeekOnStart(seekOnStart);
        videoPlayer.startPlayLogic();
    }

    /** The film goes into the VOD history (or moves its entry to this episode). */
    private void saveHistory(Episode episode) {
        VodHistory history = DBUtils.INSTANCE.query(filmLibraryId);
        if (history == null) {
            DBUtils.INSTANCE.insert(new VodHistory(null, filmLibraryId, themeId, movieDetail.getName(),
                    movieDetail.getVerticallyImg(), episode.getName(), position, seekOnStart,
                    System.currentTimeMillis(), 0));
        } else if (history.getPosition() != position) {
            // Moving to another episode updates only the stored position, while replaying the same
            // episode updates the progress with seekOnStart.
            DBUtils.INSTANCE.updatePosition(filmLibraryId, position);
        } else {
            DBUtils.INSTANCE.updateProgress(filmLibraryId, seekOnStart);
        }
        EventBus.getDefault().post(new VodHistoryEvent());
    }

    private void saveProgress() {
        // A duration of 0 or less means nothing has loaded, so the stored progress is left as it
        // is rather than overwritten with 0.
        if (movieDetail == null || videoPlayer.getDuration() <= 0) {
            return;
        }
        // The position is read from the GSYVideoManager singleton, not from videoPlayer.
        DBUtils.INSTANCE.updateProgress(filmLibraryId, GSYVideoManager.instance().getCurrentPosition());
        EventBus.getDefault().post(new VodHistoryEvent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onPause() {
        // Progress is saved before onVideoPause, while the position is still the one the user
        // reached.
        saveProgress();
        videoPlayer.onVideoPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // In full screen, back first returns to the windowed player and stays on this screen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Reported before the player is released, and only when a film was shown.
        reportWatch();
        videoPlayer.release();
        super.onDestroy();
    }

    /** The time spent on this screen with a film shown goes to the watch report (seconds). */
    private void reportWatch() {
        if (movieDetail == null) {
            return;
        }
        long end = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The duration is in whole seconds and truncated: 95500 ms gives 95.
        presenter.reportData(filmLibraryId, columnId, themeId, format.format(new Date(startTime)),
                format.format(new Date(end)), (end - startTime) / 1000);
    }

    @Override
    public String getClassName() {
        return "风行视频_影片播放页";
    }
}
