/*
 * LinearLayout base whose two constructors call initLayout right after the superclass constructor,
 * before any subclass field initializer or constructor body has run.
 */
package com.melnodex.passenger.ui.view.alphaindex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AbstractIndexView extends LinearLayout {

    public AbstractIndexView(Context context) {
        super(context);
        initLayout();
    }

    public AbstractIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public abstract void initLayout();
}
