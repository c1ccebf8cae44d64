/*
 * Application subclass whose onCreate only defers to the platform implementation.
 */
package cn.cylatro.foolishframework.base;

import android.app.Application;

/**
 * Application基类
 *
 */
public class BaseApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
