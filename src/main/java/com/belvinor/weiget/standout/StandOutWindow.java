/*
 * A base Service that keeps floating windows in a SparseArray by id and adds, removes and moves
 * them through the WindowManager. The static helpers only start the subclass service with an
 * action Intent. onStartCommand sends that action to the synchronized instance show, hide, close
 * or closeAll, and the service stops once no windows remain. A window is built on its first show
 * (content first, then layout params), and hiding keeps it so a later show re-adds it. Each Window
 * drags itself by editing its params.
 */
package com.belvinor.weiget.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 悬浮窗 Service 基类：每个子类是一个 Service，按 id 管理若干悬浮窗。
 * 通过静态方法 show / hide / close / closeAll 发 Intent 给对应子类；
 * 子类在 createAndAttachView 里往窗口里放内容，在 getParams 里给出窗口的大小和位置。
 * 窗口经 WindowManager 以 TYPE_APPLICATION_OVERLAY 添加（需要悬浮窗权限），可拖动。
 */
public abstract class StandOutWindow extends Service {
    public static final String ACTION_SHOW = "com.belvinor.standout.SHOW";
    public static final String ACTION_HIDE = "com.belvinor.standout.HIDE";
    public static final String ACTION_CLOSE = "com.belvinor.standout.CLOSE";
    public static final String ACTION_CLOSE_ALL = "com.belvinor.standout.CLOSE_ALL";
    /**
     * The id extra is written by getIntent and read back in onStartCommand.
     */
    private static final String EXTRA_ID = "id";

    private WindowManager windowManager;
    /**
     * 已创建的窗口（含隐藏的），key 为窗口 id
     */
    private final SparseArray<Window> windows = new SparseArray<>();

    public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(getIntent(context, cls, ACTION_SHOW, id));
    }

    public static void hide(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(getIntent(context, cls, ACTION_HIDE, id));
    }

    public static void close(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(getIntent(context, cls, ACTION_CLOSE, id));
    }

    public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
        // The id is only a placeholder here, because CLOSE_ALL ignores it.
        context.startService(getIntent(context, cls, ACTION_CLOSE_ALL, 0));
    }

    private static Intent getIntent(Context context, Class<? extends StandOutWindow> cls, String action, int id) {
        // An explicit component, so only the named subclass service receives the action.
        return new Intent(context, cls).setAction(action).putExtra(EXTRA_ID, id);
    }

    /**
     * 应用名，用作窗口标题
     */
    public abstract String getAppName();

    /**
     * 创建窗口内容并加入 frame
     */
    public abstract void createAndAttachView(int id, FrameLayout frame);

    /**
     * 窗口的布局参数，可用 {@link #createParams(int, int, int, int)} 生成
     */
    public abstract WindowManager.LayoutParams getParams(int id, Window window);

    /**
     * 窗口被关闭、从屏幕移除之前调用，子类在这里释放资源
     */
    public void onClose(int id, Window window) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // windowManager is set only here, so the instance methods depend on the service having
        // been created.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // A missing extra is read as window id 0.
            int id = intent.getIntExtra(EXTRA_ID, 0);
            if (ACTION_SHOW.equals(action)) {
                show(id);
            } else if (ACTION_HIDE.equals(action)) {
                hide(id);
            } else if (ACTION_CLOSE.equals(action)) {
                close(id);
            } else if (ACTION_CLOSE_ALL.equals(action)) {
                closeAll();
            }
        }
        // For example, a HIDE for an unknown id or a SHOW that failed leaves no windows.
        // stopSelf(startId) then stops the service unless a newer start request has arrived.
        if (windows.size() == 0) {
            stopSelf(startId);
        }
        // The service is not restarted after being killed, so its windows are not rebuilt.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes every window so that none stays on screen after the service ends.
        closeAll();
        super.onDestroy();
    }

    /**
     * 显示窗口：不存在则创建，已隐藏则重新显示
     */
    public final synchronized Window show(int id) {
        Window window = windows.get(id);
        if (window == null) {
            window = new Window(this, id);
            // Content is attached before getParams runs, because getParams receives the window.
            createAndAttachView(id, window);
            // Params are fetched once, at creation. A later show reuses them, including any drag
            // offset.
            window.params = getParams(id, window);
            windows.put(id, window);
        }
        // shown prevents adding the same view twice, which the WindowManager rejects.
        if (!window.shown) {
            try {
                windowManager.addView(window, window.params);
                window.shown = true;
            } catch (RuntimeException e) {
                // 没有悬浮窗权限等情况下无法添加，窗口作废
                windows.remove(id);
                // onClose lets the subclass release the content. The window was never added, so
                // there is nothing to remove, and the caller gets null.
                onClose(id, window);
                return null;
            }
        }
        return window;
    }

    /**
     * 隐藏窗口（保留内容，可再 show）
     */
    public final synchronized void hide(int id) {
        Window window = windows.get(id);
        // Hiding an unknown or already hidden window does nothing.
        if (window != null && window.shown) {
            windowManager.removeView(window);
            window.shown = false;
        }
    }

    /**
     * 关闭并销毁窗口
     */
    public final synchronized void close(int id) {
        Window window = windows.get(id);
        if (window == null) {
            return;
        }
        // onClose runs before removal, as the subclass contract states.
        onClose(id, window);
        if (window.shown) {
            windowManager.removeView(window);
            window.shown = false;
        }
        windows.remove(id);
        if (windows.size() == 0) {
            // The service stops as soon as the last window goes, even when close is called
            // directly rather than through an Intent.
            stopSelf();
        }
    }

    public final synchronized void closeAll() {
        // The loop runs backwards because close removes the current key; with keys 1, 3, 5 it
        // closes 5, then 3, then 1, and the remaining indices stay valid.
        for (int i = windows.size() - 1; i >= 0; i--) {
            close(windows.keyAt(i));
        }
    }

    /**
     * 悬浮窗布局参数：左上角为原点，不抢焦点
     */
    public WindowManager.LayoutParams createParams(int width, int height, int x, int y) {
        // TYPE_APPLICATION_OVERLAY is required from API 26 on; older versions use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_LAYOUT_NO_LIMITS lets x and y place the window partly off screen when dragged.
        // TRANSLUCENT allows transparent content.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // With TOP|START gravity, x and y are offsets from the top-left corner, matching
        // createParams' arguments and the drag arithmetic.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        return params;
    }

    /**
     * 一个悬浮窗：拖动超过触摸阈值时移动窗口，否则触摸事件照常交给子 View
     */
    public static class Window extends FrameLayout {
        public final int id;
        private final StandOutWindow owner;
        /**
         * Assigned by show from getParams and changed in place while dragging.
         */
        private WindowManager.LayoutParams params;
        /**
         * True only between addView and removeView.
         */
        private boolean shown;
        private final int touchSlop;
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean dragging;

        Window(StandOutWindow owner, int id) {
            super(owner);
            this.owner = owner;
            this.id = id;
            touchSlop = ViewConfiguration.get(owner).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    // The window position at touch start, so that moves are applied relative to
                    // it.
                    downX = params.x;
                    downY = params.y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // For example, with a slop of 24px, a finger moving 30px sideways starts a
                    // drag.
                    if (Math.abs(event.getRawX() - downRawX) > touchSlop
                            || Math.abs(event.getRawY() - downRawY) > touchSlop) {
                        dragging = true;
                    }
                    break;
                default:
                    break;
            }
            // Once this returns true, the children get ACTION_CANCEL and the rest of the gesture
            // goes to onTouchEvent. That is why ACTION_DOWN also records the start point here.
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                // Reached when no child took the touch; returning true keeps the gesture coming
                // here.
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Raw coordinates are screen-based, so moving the window does not skew them; a
                    // start x of 100 plus a 40px move gives 140.
                    params.x = downX + (int) (event.getRawX() - downRawX);
                    params.y = downY + (int) (event.getRawY() - downRawY);
                    // While hidden, only params change, and the next show applies them.
                    if (shown) {
                        owner.windowManager.updateViewLayout(this, params);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
