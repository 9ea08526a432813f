/*
 * Base FrameLayout for form views that turns clicks on child views into presenter calls keyed by
 * string. setPresenter must be called before any wired view is clicked, because each listener
 * forwards to the stored presenter.
 */
package com.didi.next.psnger.component.home.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.next.psnger.component.home.model.BaseDataModel;
import com.didi.next.psnger.component.home.presenter.HomeContract;

public abstract class BaseFormView extends FrameLayout implements HomeContract.IFormView {

    private HomeContract.IPresenter mPresenter;

    public BaseFormView(Context context) {
        super(context);
    }

    @Override
    public void setData(BaseDataModel model) {
        //Does nothing by default
    }

    @Override
    public void setPresenter(HomeContract.IPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Each call builds a fresh listener bound to key and replaces any listener the view already
     * had.
     */
    public void setOnClickListener(final String key,final View view) {
        OnClickListener listener = getOnClickListener(key);
        view.setOnClickListener(listener);
    }

    private View.OnClickListener getOnClickListener(final String key) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.dispatchClick(key);
            }
        };
    }
}
