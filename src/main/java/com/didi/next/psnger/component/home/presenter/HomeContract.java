/*
 * Pairs a form view that receives keyed data models with a presenter that receives clicks by
 * string key and may intercept them.
 */
package com.didi.next.psnger.component.home.presenter;

import com.didi.next.psnger.component.home.model.BaseDataModel;

public interface HomeContract {

    interface IFormView extends BaseView<IPresenter> {

        void setData(BaseDataModel model);
    }

    interface IPresenter extends BasePresenter {

        void dispatchClick(String key);

        boolean onInterceptClick(String key);
    }
}
