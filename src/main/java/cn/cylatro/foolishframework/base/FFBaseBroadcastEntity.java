/*
 * Pairs a broadcast action string with the task that FFBaseActivity runs when an Intent with that
 * action arrives.
 */
package cn.cylatro.foolishframework.base;

import android.support.annotation.NonNull;

import cn.cylatro.foolishframework.model.FFIntentTask;

/**
 * 广播行为载体
 *
 */
public class FFBaseBroadcastEntity {

    private String mAction;
    private FFIntentTask mTask;

    public FFBaseBroadcastEntity(@NonNull String action, @NonNull FFIntentTask task) {
        mAction = action;
        mTask = task;
    }

    public String getAction() {
        return mAction;
    }

    public FFIntentTask getTask() {
        return mTask;
    }
}
