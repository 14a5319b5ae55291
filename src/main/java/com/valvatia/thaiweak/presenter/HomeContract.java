/*
 * Pairs the home screen's presenter and view: the presenter fetches version info given a Context,
 * and the view receives the result through a generic updateVersion call.
 */
package com.valvatia.thaiweak.presenter;

import android.content.Context;

import com.valvatia.thaiweak.base.BasePresenter;
import com.valvatia.thaiweak.base.BaseView;

public interface HomeContract {

    interface Presenter extends BasePresenter<HomeContract.View> {

        void getAppVersion(Context context);

    }

    interface View extends BaseView {

        <T> void updateVersion(T t);

    }

}
