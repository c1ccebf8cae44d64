/*
 * Callback that receives a delivered Intent for broadcast-triggered work.
 */
package cn.cylatro.foolishframework.model;

import android.content.Intent;

/**
 * Intent任务接口
 *
 */
public interface FFIntentTask {

    void execute (Intent intent);
}
