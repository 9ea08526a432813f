package com.base.basecls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bar of the DHF order screens (a {@link TitleBar}).
 */
public class OrderBottomBar extends TitleBar {

    public OrderBottomBar(Context context) {
        this(context, null);
    }

    public OrderBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
