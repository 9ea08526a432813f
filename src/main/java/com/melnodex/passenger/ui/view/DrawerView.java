package com.melnodex.passenger.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel that opens (shows its content) and closes (hides it) on request.
 */
public class DrawerView extends FrameLayout {

    public DrawerView(Context context) {
        super(context);
    }

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openDrawer() {
        setVisibility(VISIBLE);
    }

    public void closeDrawer() {
        setVisibility(GONE);
    }
}
