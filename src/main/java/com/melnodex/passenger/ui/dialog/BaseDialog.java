/*
 * Base for the app's dialogs. It applies the CommonDialog theme by default and, when given a
 * layout resource, inflates it, keeps its root view and centers the window. Subclasses pick their
 * layout in setupLayout, which returns the dialog so calls can be chained.
 */
package com.melnodex.passenger.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.melnodex.passenger.R;

public abstract class BaseDialog<T extends BaseDialog> extends Dialog {

    private View contentView;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        contentView = getLayoutInflater().inflate(layoutResID, null);
        setContentView(contentView);
        setCenterGravity();
    }

    protected void setCenterGravity() {
        getWindow().setGravity(Gravity.CENTER);
    }

    public View getContentView() {
        return contentView;
    }

    abstract public T setupLayout();
}
