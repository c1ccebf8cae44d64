/*
 * Parameterless task interface with a single execute method and no result.
 */
package cn.cylatro.foolishframework.model;

/**
 * 简单任务接口
 *
 */
public interface FFSimpleTask {

    void execute ();
}
