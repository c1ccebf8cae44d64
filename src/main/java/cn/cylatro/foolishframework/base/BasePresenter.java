/*
 * Declares one no-argument start method that every presenter implementation must provide.
 */
package cn.cylatro.foolishframework.base;

public interface BasePresenter {

    void start();

}
