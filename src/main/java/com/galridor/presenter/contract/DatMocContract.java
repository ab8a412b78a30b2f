/*
 * Pairs a Presenter typed on its View with that View; neither adds methods.
 */
package com.galridor.presenter.contract;

import com.galridor.base.BasePresenter;
import com.galridor.base.BaseView;

public interface DatMocContract {
    interface Presenter extends BasePresenter<View> {
    }

    interface View extends BaseView {
    }

}
