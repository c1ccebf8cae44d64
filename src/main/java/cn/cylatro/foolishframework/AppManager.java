/*
 * Keeps one process-wide stack of Activity objects. getAppManager creates the single instance
 * lazily under the class lock, addActivity pushes onto the stack, and finishActivity drops an
 * entry and then finishes that activity.
 */
package cn.cylatro.foolishframework;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用内打开的Activity管理
 *
 */
public class AppManager {

    private static AppManager sInstance;

    private final Stack<Activity> mActivities = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    /**
     * 添加Activity
     */
    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    /**
     * 移除并结束Activity,已在结束的不再结束
     */
    public void finishActivity(Activity activity) {
        // remove does nothing for an activity that was never added, but the finish below still
        // runs.
        mActivities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
