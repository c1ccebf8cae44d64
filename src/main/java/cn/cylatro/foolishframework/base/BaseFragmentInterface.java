package cn.cylatro.foolishframework.base;

import android.view.View;

/**
 * 框架定义Fragment基类
 *
 */
public interface BaseFragmentInterface {

    /**
     * 初始化Fragment
     * @param view
     */
    void init(View view);

}
