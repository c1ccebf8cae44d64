package cn.cylatro.foolishframework.base;

import java.util.List;

/**
 * 框架定义Activity基类
 *
 */
public interface FFBaseActivityInterface {

    /**
     * 返回XML布局文件ID
     *
     * @return
     */
    int setLayoutId();

    /**
     * 是否显示左边的返回键
     *
     * @return
     */
    boolean hasBackButton();

    /**
     * 添加需要注册的广播到列表并返回
     * @param list
     * @return
     */
    List<FFBaseBroadcastEntity> setBroadcastAction(List<FFBaseBroadcastEntity> list);

    /**
     * 返回Toolbar的ID
     *
     * @return
     */
    int setToolbarId();

    /**
     * 初始化方法
     */
    void init();

    /**
     * 刷新UI,在初始化后运行
     */
    void refreshUI();

}
