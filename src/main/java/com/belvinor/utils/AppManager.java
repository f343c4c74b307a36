package com.belvinor.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.belvinor.TvMainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open activities (most recently shown last) and whether one is on screen, from
 * the application's activity lifecycle callbacks. It registers them on the application the first
 * time it is asked for, so activities opened before that are not known to it.
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {

    private static AppManager instance;

    private final List<Activity> activities = new ArrayList<>();
    private Application registered;
    private int startedCount;

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        instance.register();
        return instance;
    }

    private void register() {
        Application application = TvMainApplication.APPLICTION;
        // A new application (a new process; each test under Robolectric) starts with none open.
        if (registered != application && application != null) {
            application.registerActivityLifecycleCallbacks(this);
            registered = application;
            activities.clear();
            startedCount = 0;
        }
    }

    /**
     * Whether one of the app's activities is visible.
     */
    public boolean isForeground() {
        return startedCount > 0;
    }

    /**
     * The activity shown last, or null when none is open.
     */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized void finishAllActivity() {
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Closes every activity and ends the app's process.
     */
    public void AppExit(Context context) {
        finishAllActivity();
        Process.killProcess(Process.myPid());
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
