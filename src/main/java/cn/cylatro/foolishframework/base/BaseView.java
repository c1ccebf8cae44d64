/*
 * Lets a view receive a presenter whose type is fixed by T.
 */
package cn.cylatro.foolishframework.base;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
