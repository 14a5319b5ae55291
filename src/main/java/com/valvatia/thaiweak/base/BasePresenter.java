/*
 * Presenter contract in which a view is attached to, and later detached from, its presenter,
 * limited to BaseView types.
 */
package com.valvatia.thaiweak.base;

import androidx.annotation.NonNull;

public interface BasePresenter<View extends BaseView> {

    void attachView(@NonNull View view);

    void detachView();

}
