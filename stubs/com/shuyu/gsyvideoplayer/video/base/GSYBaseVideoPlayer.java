// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer), written
// from the project's call sites. The project was built against an obfuscated build of the library,
// so its players override and call one- and two-letter members; those names are kept here, each
// with the meaning read off its use in com.belvinor.videoplayer (noted at each member).
//
// The player inflates getLayoutId() and binds these views of it by their id names, each optional:
// surface_container (the video; made in code when absent), layout_top (aR), layout_bottom (aS),
// start (aH), loading (aJ), thumb (aT), bottom_progressbar (aU), progress (aK), current (aO),
// total (aP), title (aQ), lock_screen (mLockScreen), back (getBackButton) and fullscreen.
// Playing goes through GSYVideoManager (android.media.MediaPlayer), one player at a time. States:
// 0 normal, 1 preparing, 2 playing, 3 buffering, 5 paused, 6 played to the end, 7 error. Full
// screen puts a second instance of the same class over the activity's content and hands it the
// media; onBackFullscreen hands it back.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.render.GSYRenderView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationOption;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public abstract class GSYBaseVideoPlayer extends FrameLayout
        implements GSYMediaPlayerListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected Context mContext;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;
    protected String mOriginUrl;
    protected ImageView mLockScreen;
    /** After the controls hide, the hide task posts itself again. */
    protected boolean mPostDismiss;
    /** ms before the controls hide. */
    protected int mDismissControlTime = 2500;
    protected boolean mShowVKey;
    protected boolean mHideKey = true;

    /** Top bar (layout_top). */
    protected ViewGroup aR;
    /** Bottom bar (layout_bottom). */
    protected ViewGroup aS;
    /** Start / pause button (start). */
    protected View aH;
    /** Loading view (loading). */
    protected View aJ;
    /** Cover shown before and after playing (thumb). */
    protected ViewGroup aT;
    /** Thin progress bar shown while the bars are hidden (bottom_progressbar). */
    protected ProgressBar aU;
    /** Seek bar, 0..100 (progress). */
    protected SeekBar aK;
    /** Position text (current). */
    protected TextView aO;
    /** Duration text (total). */
    protected TextView aP;
    /** Title text (title). */
    protected TextView aQ;
    /** The screen is locked (full screen lock button). */
    protected boolean aA;
    /** The current video has started playing once; copied between the windows. */
    protected boolean aG;
    /** Taps on the surface: single tap shows/hides the controls, double tap is h(). */
    protected GestureDetector aY;
    /** Where the finger went down on the surface. */
    protected float aj;
    protected float ak;
    /** Window brightness when a brightness gesture started; -1 until read. */
    protected float am = -1f;
    /** The surface gesture changes the volume. */
    protected boolean ap;
    /** The surface gesture seeks. */
    protected boolean aq;
    /** The surface gesture changes the brightness. */
    protected boolean as;
    /** With both set, a surface UP is not given to aY; the base never sets them. */
    protected boolean ar;
    protected boolean au;
    /** Surface gestures are on in the small window. */
    protected boolean aw = true;
    /** Surface gestures are on in full screen. */
    protected boolean ax = true;
    /** This player is the full-screen one (kept with mIfCurrentIsFullscreen). */
    protected boolean bm;
    /** The current media is prepared. */
    protected boolean bo;
    /** Title given to setUp. */
    protected String bB;
    /** The video's render view. */
    protected GSYRenderView Q;
    /** Rotation the render view starts from. */
    protected float W;
    /** Brightness dialog; subclasses show it in a(float), it closes when the finger lifts. */
    protected Dialog h;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, String> mMapHeadData;
    private boolean mLooping;
    private long mSeekOnStart;
    private boolean mPauseBeforePrepared;
    private int mStateBeforeBuffering = CURRENT_STATE_PLAYING;
    private VideoAllCallBack mVideoAllCallBack;
    private GSYVideoProgressListener mProgressListener;
    private LockClickListener mLockClickListener;
    private boolean mNeedLockFull;
    private boolean mRotateViewAuto = true;
    private boolean mShowFullAnimation = true;
    private boolean mRotateWithSystem = true;
    private boolean mShowDragProgressTextOnSeekBar;
    private boolean mTouchingSeekBar;
    private long mDownPosition;
    private long mSeekTimePosition;
    private int mGestureDownVolume;
    private int mThreshold;
    private AudioManager mAudioManager;
    private ImageView mBackButton;
    private View mFullscreenButton;
    private Dialog mVolumeDialog;
    private ProgressBar mVolumeProgress;
    /** For a full-screen player: the player it was opened from. */
    private GSYBaseVideoPlayer mSmallOwner;
    private boolean mHidStatusBar;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                    || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                updateProgress();
                handler.postDelayed(this, 300);
            }
        }
    };

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                    && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                if (getActivityContext() != null) {
                    d();
                    a(mLockScreen, GONE);
                    if (mHideKey && mIfCurrentIsFullscreen && mShowVKey) CommonUtil.hideNavKey(mContext);
                }
                if (mPostDismiss) handler.postDelayed(this, mDismissControlTime);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        bm = mIfCurrentIsFullscreen;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The player's layout; 0 for none (only the video surface). */
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mThreshold = (int) (30 * getResources().getDisplayMetrics().density);
        aY = new GestureDetector(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!aq && !ap && !as) toggleControls();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                h();
                return true;
            }
        });
        a(context);
        View container = findViewById(R.id.surface_container);
        container.setOnTouchListener(this);
        container.setClickable(true);
        if (aH != null) aH.setOnClickListener(v -> L());
        if (aK != null) {
            aK.setOnSeekBarChangeListener(this);
            aK.setOnTouchListener(this);
        }
        if (mLockScreen != null) {
            mLockScreen.setVisibility(GONE);
            mLockScreen.setOnClickListener(v -> {
                if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_ERROR) return;
                y();
                if (mLockClickListener != null) mLockClickListener.onClick(v, aA);
            });
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(v -> {
                if (mIfCurrentIsFullscreen) onBackFullscreen();
                else startWindowFullscreen(getContext(), true, true);
            });
        }
        uiNormal();
    }

    /** Inflates the layout, binds its views and puts the render view in the surface container. */
    protected void a(Context context) {
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
        aR = viewNamed("layout_top", ViewGroup.class);
        aS = viewNamed("layout_bottom", ViewGroup.class);
        aH = viewNamed("start", View.class);
        aJ = viewNamed("loading", View.class);
        aT = viewNamed("thumb", ViewGroup.class);
        aU = viewNamed("bottom_progressbar", ProgressBar.class);
        aK = viewNamed("progress", SeekBar.class);
        aO = viewNamed("current", TextView.class);
        aP = viewNamed("total", TextView.class);
        aQ = viewNamed("title", TextView.class);
        mLockScreen = viewNamed("lock_screen", ImageView.class);
        mBackButton = viewNamed("back", ImageView.class);
        mFullscreenButton = viewNamed("fullscreen", View.class);
        ViewGroup container = viewNamed("surface_container", ViewGroup.class);
        if (container != null) {
            R.id.surface_container = container.getId();
        } else {
            container = new FrameLayout(context);
            container.setId(R.id.surface_container);
            addView(container, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        Q = new GSYRenderView(context, new GSYRenderView.Host() {
            @Override
            public int getVideoWidth() {
                return isCurrentMediaListener() ? GSYVideoManager.instance().getVideoWidth() : 0;
            }

            @Override
            public int getVideoHeight() {
                return isCurrentMediaListener() ? GSYVideoManager.instance().getVideoHeight() : 0;
            }

            @Override
            public void onSurfaceAvailable(Surface surface) {
                if (isCurrentMediaListener()) GSYVideoManager.instance().setDisplay(surface);
            }

            @Override
            public void onSurfaceDestroyed() {
                if (isCurrentMediaListener()) GSYVideoManager.instance().setDisplay(null);
            }
        });
        Q.setRotation(W);
        ViewGroup.LayoutParams lp;
        if (container instanceof FrameLayout) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        } else if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp = rlp;
        } else {
            lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        container.addView(Q.getRenderView(), 0, lp);
    }

    private <T extends View> T viewNamed(String name, Class<T> type) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View v = id == 0 ? null : findViewById(id);
        return type.isInstance(v) ? type.cast(v) : null;
    }

    // ---- set up and play ----

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        return setUp(url, cacheWithPlay, cachePath, null, title);
    }

    /** cacheWithPlay and cachePath are ignored: MediaPlayer streams without a cache. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mOriginUrl = url;
        mMapHeadData = mapHeadData;
        bB = title;
        bo = false;
        aG = false;
        mPauseBeforePrepared = false;
        if (aQ != null && title != null) aQ.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        setUp(url, cacheWithPlay, cachePath, mapHeadData, title);
    }

    /** Without an address there is nothing to prepare (as L()). */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mOriginUrl)) return;
        prepareVideo();
        startDismissControlViewTimer();
    }

    private void prepareVideo() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYMediaPlayerListener old = manager.listener();
        if (old != null && old != this) {
            manager.setListener(null);
            manager.releaseMediaPlayer();
            old.onCompletion();
        }
        manager.setListener(this);
        bo = false;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mOriginUrl, bB, this);
        manager.prepare(getContext(), mOriginUrl, mMapHeadData, mLooping);
        attachSurface();
    }

    private void attachSurface() {
        Surface surface = Q == null ? null : Q.getSurface();
        if (surface != null && isCurrentMediaListener()) GSYVideoManager.instance().setDisplay(surface);
    }

    private boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    public void release() {
        if (isCurrentMediaListener()) GSYVideoManager.releaseAllVideos();
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (isCurrentMediaListener()) GSYVideoManager.instance().setLooping(looping);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Duration of the video in ms; 0 while this player does not hold the media. */
    public long getDuration() {
        return isCurrentMediaListener() ? GSYVideoManager.instance().getDuration() : 0;
    }

    /** Seeks the video this player holds to position ms. */
    public void seekTo(long position) {
        if (isCurrentMediaListener()) GSYVideoManager.instance().seekTo(position);
    }

    // ---- settings ----

    public void setDismissControlTime(int ms) {
        mDismissControlTime = ms;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    /** Kept only: the stand-in switches to full screen without an animation. */
    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    /** Kept only: turning the screen is left to the activity's OrientationUtils. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    /** Kept only, as setRotateViewAuto. */
    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    /** While the seek bar is dragged, the position text follows it. */
    public void setShowDragProgressTextOnSeekBar(boolean show) {
        mShowDragProgressTextOnSeekBar = show;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mProgressListener = listener;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setIfCurrentIsFullscreen(boolean full) {
        mIfCurrentIsFullscreen = full;
        bm = full;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    /** The orientation option for this player's screen; none by default. */
    protected OrientationOption getOrientationOption() {
        return null;
    }

    /** Tapping start on a mobile network asks first. */
    protected boolean isNeedShowWifiTip() {
        return true;
    }

    /** Layout of a brightness dialog; 0 for none. */
    protected int getBrightnessLayoutId() {
        return 0;
    }

    /** Layout of the volume dialog shown while a volume gesture runs; 0 for none. */
    protected int getVolumeLayoutId() {
        return 0;
    }

    /** Id of the ProgressBar in the volume dialog. */
    protected int getVolumeProgressId() {
        return 0;
    }

    protected Context getActivityContext() {
        return CommonUtil.getActivityContext(getContext());
    }

    // ---- media events (GSYMediaPlayerListener) ----

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        GSYVideoManager manager = GSYVideoManager.instance();
        bo = true;
        aG = true;
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        if (mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else {
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
        if (Q != null) Q.requestLayout();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mOriginUrl, bB, this);
    }

    @Override
    public void onAutoCompletion() {
        p();
    }

    @Override
    public void onCompletion() {
        bo = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onComplete(mOriginUrl, bB, this);
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onError(int what, int extra) {
        bo = false;
        GSYVideoManager.instance().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mOriginUrl, bB, this);
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                mStateBeforeBuffering = mCurrentState;
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) setStateAndUi(mStateBeforeBuffering);
        }
    }

    @Override
    public void onVideoSizeChanged() {
        if (Q != null) Q.requestLayout();
    }

    @Override
    public void onVideoPause() {
        if (!isCurrentMediaListener()) return;
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        } else if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            GSYVideoManager.instance().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** Resumes a paused video; seek is accepted for the caller's sake, the position is kept anyway. */
    @Override
    public void onVideoResume(boolean seek) {
        if (!isCurrentMediaListener()) return;
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE && bo) {
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    // ---- states and their looks ----

    private void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                N();
                R();
                uiNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                N();
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                M();
                m();
                g();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                o();
                break;
            case CURRENT_STATE_PAUSE:
                N();
                R();
                uiPause();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                N();
                R();
                uiComplete();
                break;
            case CURRENT_STATE_ERROR:
                N();
                R();
                q();
                break;
            default:
                break;
        }
        b();
        setKeepScreenOn(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPAREING
                || state == CURRENT_STATE_PLAYING_BUFFERING_START);
    }

    private int lockVisibility() {
        return mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE;
    }

    private void uiNormal() {
        a(aR, VISIBLE);
        a(aS, INVISIBLE);
        a(aH, VISIBLE);
        a(aJ, INVISIBLE);
        a(aT, VISIBLE);
        a(aU, INVISIBLE);
        a(mLockScreen, lockVisibility());
    }

    private void uiPause() {
        a(aR, VISIBLE);
        a(aS, VISIBLE);
        a(aH, VISIBLE);
        a(aJ, INVISIBLE);
        a(aT, INVISIBLE);
        a(aU, INVISIBLE);
        a(mLockScreen, lockVisibility());
    }

    private void uiComplete() {
        a(aR, VISIBLE);
        a(aS, VISIBLE);
        a(aH, VISIBLE);
        a(aJ, INVISIBLE);
        a(aT, VISIBLE);
        a(aU, INVISIBLE);
        a(mLockScreen, lockVisibility());
    }

    /** Looks of the preparing state: bars and loading view shown, start button hidden. */
    protected void changeUiToPreparingShow() {
        a(aR, VISIBLE);
        a(aS, VISIBLE);
        a(aH, INVISIBLE);
        a(aJ, VISIBLE);
        a(aT, INVISIBLE);
        a(aU, INVISIBLE);
        a(mLockScreen, GONE);
    }

    /** Playing looks: bars and start button shown. */
    protected void g() {
        a(aR, VISIBLE);
        a(aS, VISIBLE);
        a(aH, VISIBLE);
        a(aJ, INVISIBLE);
        a(aT, INVISIBLE);
        a(aU, INVISIBLE);
        a(mLockScreen, lockVisibility());
    }

    /** Playing (again): called each time the state becomes playing, before g(); ends the loading look. */
    protected void m() {
        a(aJ, INVISIBLE);
    }

    /** Buffering while playing: loading view shown. */
    protected void o() {
        a(aH, INVISIBLE);
        a(aJ, VISIBLE);
    }

    /** Error looks: bars hidden, start button shown for a retry. */
    protected void q() {
        a(aR, INVISIBLE);
        a(aS, INVISIBLE);
        a(aH, VISIBLE);
        a(aJ, INVISIBLE);
        a(aT, INVISIBLE);
        a(aU, INVISIBLE);
        a(mLockScreen, GONE);
    }

    /** Played to the end. */
    protected void p() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (aK != null) aK.setProgress(aK.getMax());
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mOriginUrl, bB, this);
    }

    /** Hides the controls. */
    protected void d() {
        a(aR, INVISIBLE);
        a(aS, INVISIBLE);
        a(aH, INVISIBLE);
        a(mLockScreen, GONE);
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) a(aU, VISIBLE);
    }

    /** Shows the start button's image for the state. */
    protected void b() {
        if (aH instanceof ImageView) {
            ((ImageView) aH).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /** Sets a view's visibility; null views are skipped. */
    protected void a(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    private void toggleControls() {
        if (mIfCurrentIsFullscreen && aA && mNeedLockFull) {
            a(mLockScreen, mLockScreen != null && mLockScreen.getVisibility() == VISIBLE ? GONE : VISIBLE);
            startDismissControlViewTimer();
            return;
        }
        boolean shown = (aR != null && aR.getVisibility() == VISIBLE) || (aS != null && aS.getVisibility() == VISIBLE);
        if (shown) {
            d();
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING: changeUiToPreparingShow(); break;
            case CURRENT_STATE_PLAYING: g(); break;
            case CURRENT_STATE_PLAYING_BUFFERING_START: g(); o(); break;
            case CURRENT_STATE_PAUSE: uiPause(); break;
            case CURRENT_STATE_AUTO_COMPLETE: uiComplete(); break;
            case CURRENT_STATE_ERROR: q(); break;
            default: uiNormal(); break;
        }
        startDismissControlViewTimer();
    }

    // ---- buttons ----

    /** Start button: starts, pauses, resumes or restarts as the state calls for. */
    protected void L() {
        if (TextUtils.isEmpty(mOriginUrl)) return;
        GSYVideoManager manager = GSYVideoManager.instance();
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                if (isNeedShowWifiTip() && S() && getActivityContext() != null) {
                    new AlertDialog.Builder(getActivityContext())
                            .setMessage("当前为非WiFi网络，是否继续播放？")
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> startPlayLogic())
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                } else {
                    startPlayLogic();
                }
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (!isCurrentMediaListener()) break;
                manager.pause();
                setStateAndUi(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PAUSE:
                if (!isCurrentMediaListener()) break;
                if (bo) {
                    manager.start();
                    setStateAndUi(CURRENT_STATE_PLAYING);
                } else {
                    mPauseBeforePrepared = false;
                    setStateAndUi(CURRENT_STATE_PREPAREING);
                }
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                startPlayLogic();
                break;
            default:
                break;
        }
    }

    /** Unmutes. */
    protected void W() {
        GSYVideoManager.instance().setNeedMute(false);
    }

    /** Mutes. */
    protected void Y() {
        GSYVideoManager.instance().setNeedMute(true);
    }

    /** Double tap on the surface: pause / resume once the video has played. */
    protected void h() {
        if (aG) L();
    }

    /** Lock button: locking hides the controls, unlocking shows them. */
    protected void y() {
        if (aA) {
            aA = false;
            toggleControls();
        } else {
            aA = true;
            d();
        }
    }

    /** The active network is mobile data. */
    @SuppressWarnings("deprecation")
    protected boolean S() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** Applies GSYVideoType's show type to the render view. */
    protected void H() {
        if (Q != null) Q.requestLayout();
    }

    // ---- timers ----

    protected void startDismissControlViewTimer() {
        R();
        handler.postDelayed(dismissTask, mDismissControlTime);
    }

    /** Restarts the hide timer (after a touch on the surface). */
    protected void Q() {
        startDismissControlViewTimer();
    }

    /** Cancels the hide timer. */
    protected void R() {
        handler.removeCallbacks(dismissTask);
    }

    /** Starts updating the progress views and listener. */
    protected void M() {
        N();
        handler.post(progressTask);
    }

    /** Stops updating progress. */
    protected void N() {
        handler.removeCallbacks(progressTask);
    }

    private void updateProgress() {
        if (!isCurrentMediaListener()) return;
        GSYVideoManager manager = GSYVideoManager.instance();
        long position = manager.getCurrentPosition();
        long duration = manager.getDuration();
        int buffered = manager.getBufferedPercentage();
        long progress = duration > 0 ? position * 100 / duration : 0;
        if (aK != null && !mTouchingSeekBar) {
            aK.setProgress((int) progress);
            aK.setSecondaryProgress(buffered);
        }
        if (aU != null) aU.setProgress((int) progress);
        if (aO != null && !mTouchingSeekBar) aO.setText(CommonUtil.stringForTime(position));
        if (aP != null && duration > 0) aP.setText(CommonUtil.stringForTime(duration));
        if (mProgressListener != null) mProgressListener.onProgress(progress, buffered, position, duration);
    }

    // ---- touch ----

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null || event == null) return false;
        float x = event.getX();
        float y = event.getY();
        if (v.getId() == R.id.surface_container) {
            if (mIfCurrentIsFullscreen && aA && mNeedLockFull) {
                aY.onTouchEvent(event);
                return true;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    b(x, y);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float deltaX = x - aj;
                    float deltaY = y - ak;
                    if ((bm && ax || aw && !bm) && !aq && !ap && !as) a(Math.abs(deltaX), Math.abs(deltaY));
                    a(deltaX, deltaY, y);
                    break;
                }
                case MotionEvent.ACTION_UP:
                    Q();
                    c();
                    M();
                    if (au && ar) return true;
                    break;
                default:
                    break;
            }
            aY.onTouchEvent(event);
        } else if (v == aK) {
            ViewParent parent = getParent();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    R();
                    N();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    N();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    M();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                    am = -1f;
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /** Finger down on the surface. */
    protected void b(float x, float y) {
        aj = x;
        ak = y;
        aq = false;
        ap = false;
        as = false;
    }

    /** Picks the gesture once the finger has moved far enough: sideways seeks, up/down on the
     * left half sets the brightness, on the right half the volume. */
    protected void a(float absDeltaX, float absDeltaY) {
        if (absDeltaX < mThreshold && absDeltaY < mThreshold) return;
        N();
        if (absDeltaX >= mThreshold) {
            GSYVideoManager manager = GSYVideoManager.instance();
            if (isCurrentMediaListener() && bo && manager.getDuration() > 0) {
                aq = true;
                mDownPosition = manager.getCurrentPosition();
            }
        } else if (aj < getWidth() * 0.5f) {
            as = true;
        } else {
            ap = true;
            mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /** Finger moved on the surface: carries out the chosen gesture. */
    protected void a(float deltaX, float deltaY, float y) {
        int width = getWidth();
        int height = getHeight();
        if (aq) {
            long total = GSYVideoManager.instance().getDuration();
            if (total <= 0 || width == 0) return;
            long target = mDownPosition + (long) (deltaX * total / width);
            mSeekTimePosition = Math.max(0, Math.min(total, target));
            a(deltaX, CommonUtil.stringForTime(mSeekTimePosition), mSeekTimePosition, CommonUtil.stringForTime(total), total);
        } else if (ap) {
            if (height == 0) return;
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = mGestureDownVolume + (int) (max * -deltaY * 3 / height);
            volume = Math.max(0, Math.min(max, volume));
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            showVolumeDialog(max == 0 ? 0 : volume * 100 / max);
        } else if (as) {
            if (height == 0 || Math.abs(deltaY) <= mThreshold) return;
            Context activity = getActivityContext();
            if (!(activity instanceof Activity)) return;
            Window window = ((Activity) activity).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            if (am < 0) am = lp.screenBrightness <= 0 ? 0.5f : lp.screenBrightness;
            lp.screenBrightness = Math.max(0.01f, Math.min(1f, am - deltaY / height));
            window.setAttributes(lp);
            am = lp.screenBrightness;
            ak = y;
            a(lp.screenBrightness);
        }
    }

    /** Finger up on the surface: finishes a seek and closes the gesture dialogs. */
    protected void c() {
        if (aq && isCurrentMediaListener()) {
            GSYVideoManager.instance().seekTo(mSeekTimePosition);
            long total = GSYVideoManager.instance().getDuration();
            if (aK != null && total > 0) aK.setProgress((int) (mSeekTimePosition * 100 / total));
        }
        if (mVolumeDialog != null && mVolumeDialog.isShowing()) mVolumeDialog.dismiss();
        if (h != null && h.isShowing()) h.dismiss();
        aq = false;
        ap = false;
        as = false;
    }

    /** Shows a seek in progress: position text and seek bar follow it. */
    protected void a(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
        if (aO != null) aO.setText(seekTime);
        if (aP != null) aP.setText(totalTime);
        if (aK != null && totalTimeDuration > 0) aK.setProgress((int) (seekTimePosition * 100 / totalTimeDuration));
    }

    /** Brightness changed by a gesture (0..1); the base shows no dialog. */
    protected void a(float percent) {
    }

    private void showVolumeDialog(int percent) {
        Context context = getActivityContext();
        if (getVolumeLayoutId() == 0 || context == null) return;
        if (mVolumeDialog == null) {
            View view = LayoutInflater.from(context).inflate(getVolumeLayoutId(), null);
            if (getVolumeProgressId() != 0) mVolumeProgress = view.findViewById(getVolumeProgressId());
            mVolumeDialog = new Dialog(context);
            mVolumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mVolumeDialog.setContentView(view);
            Window window = mVolumeDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
        if (!mVolumeDialog.isShowing()) mVolumeDialog.show();
        if (mVolumeProgress != null) mVolumeProgress.setProgress(percent);
    }

    // ---- seek bar ----

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser || !mShowDragProgressTextOnSeekBar || aO == null) return;
        long duration = GSYVideoManager.instance().getDuration();
        if (isCurrentMediaListener() && duration > 0) aO.setText(CommonUtil.stringForTime(progress * duration / 100));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingSeekBar = true;
        N();
        R();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingSeekBar = false;
        GSYVideoManager manager = GSYVideoManager.instance();
        if (seekBar != null && isCurrentMediaListener() && bo && manager.getDuration() > 0) {
            manager.seekTo(seekBar.getProgress() * manager.getDuration() / 100);
        }
        M();
        startDismissControlViewTimer();
    }

    // ---- windows ----

    /** Copies what a player shows and how it behaves from one window's player to the other's. */
    protected void a(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mOriginUrl = from.mOriginUrl;
        to.mMapHeadData = from.mMapHeadData;
        to.bB = from.bB;
        to.mLooping = from.mLooping;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mCurrentState = from.mCurrentState;
        to.mStateBeforeBuffering = from.mStateBeforeBuffering;
        to.mPauseBeforePrepared = from.mPauseBeforePrepared;
        to.bo = from.bo;
        to.aG = from.aG;
        to.W = from.W;
        to.aw = from.aw;
        to.ax = from.ax;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mProgressListener = from.mProgressListener;
        to.mLockClickListener = from.mLockClickListener;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mDismissControlTime = from.mDismissControlTime;
        to.mShowDragProgressTextOnSeekBar = from.mShowDragProgressTextOnSeekBar;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mRotateWithSystem = from.mRotateWithSystem;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mHideKey = from.mHideKey;
        to.mShowVKey = from.mShowVKey;
        if (to.aQ != null && from.bB != null) to.aQ.setText(from.bB);
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        GSYBaseVideoPlayer full = getFullWindowPlayer();
        if (full != null) return full;
        GSYBaseVideoPlayer small = getSmallWindowPlayer();
        return small != null ? small : this;
    }

    /** The full-screen player over this player's activity, or null. */
    public GSYBaseVideoPlayer getFullWindowPlayer() {
        Activity activity = CommonUtil.getActivityContext(getContext());
        ViewGroup content = activity == null ? null : activity.findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewById(R.id.full_id);
        return full instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) full : null;
    }

    /** The floating small-window player; this stand-in has none. */
    public GSYBaseVideoPlayer getSmallWindowPlayer() {
        return null;
    }

    /** Opens a full-screen copy of this player over the activity and hands it the video. statusBar
     * hides the status bar until full screen is left; the action bar is left as it is. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.getActivityContext(context);
        if (activity == null) return null;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return null;
        View old = content.findViewById(R.id.full_id);
        if (old != null) content.removeView(old);
        GSYBaseVideoPlayer full = newFullInstance(activity);
        full.setId(R.id.full_id);
        full.mSmallOwner = this;
        full.setIfCurrentIsFullscreen(true);
        a(this, full);
        full.setBackgroundColor(Color.BLACK);
        mHidStatusBar = statusBar;
        if (statusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView back = full.getBackButton();
        if (back != null) back.setOnClickListener(v -> onBackFullscreen());
        N();
        R();
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(full);
            full.attachSurface();
        }
        full.setStateAndUi(full.mCurrentState);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mOriginUrl, bB, full);
        return full;
    }

    private GSYBaseVideoPlayer newFullInstance(Context context) {
        Class<?> type = getClass();
        Object[][] tries = {{Boolean.class, Boolean.TRUE}, {boolean.class, true}, {null, null}};
        for (Object[] t : tries) {
            try {
                if (t[0] == null) return (GSYBaseVideoPlayer) type.getConstructor(Context.class).newInstance(context);
                return (GSYBaseVideoPlayer) type.getConstructor(Context.class, (Class<?>) t[0]).newInstance(context, t[1]);
            } catch (NoSuchMethodException e) {
                // try the next constructor
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("cannot create the full-screen player", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create the full-screen player", e);
            }
        }
        throw new IllegalStateException(type + " has no (Context, Boolean) or (Context) constructor");
    }

    /** Leaves full screen: the full-screen player is removed and this one gets the video back. */
    public void onBackFullscreen() {
        if (mSmallOwner != null) {
            mSmallOwner.onBackFullscreen();
            return;
        }
        GSYBaseVideoPlayer full = getFullWindowPlayer();
        if (full == null || full == this) return;
        a(full, this);
        full.N();
        full.R();
        ViewGroup parent = (ViewGroup) full.getParent();
        if (parent != null) parent.removeView(full);
        full.mSmallOwner = null;
        if (GSYVideoManager.instance().listener() == full) {
            GSYVideoManager.instance().setListener(this);
            attachSurface();
        }
        Activity activity = CommonUtil.getActivityContext(getContext());
        if (activity != null && mHidStatusBar) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setStateAndUi(mCurrentState);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mOriginUrl, bB, this);
    }

    /** Follows a turn of the screen: landscape opens full screen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen && getFullWindowPlayer() == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else {
            if (getFullWindowPlayer() != null) onBackFullscreen();
            if (orientationUtils != null) orientationUtils.setEnable(true);
        }
    }
}
