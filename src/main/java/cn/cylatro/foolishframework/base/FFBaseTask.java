/*
 * Models a task as any object with a no-argument, no-result execute method.
 */
package cn.cylatro.foolishframework.base;

public interface FFBaseTask {

    void execute();

}
