/*
 * A Gallery that turns each fling into a single left or right D-pad key press instead of a
 * velocity-based scroll.
 */
package com.quarevio.require;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class NemesisGallery extends Gallery {
    public NemesisGallery(Context context) {
        super(context);
    }

    public NemesisGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NemesisGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Move by a single item per fling
        int keyCode;
        // Only the two x positions count and the velocities are ignored. A drag from x=100 to
        // x=300 sends DPAD_LEFT, and returning true keeps Gallery's own fling from running.
        if (e2.getX() > e1.getX()) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(keyCode, null);
        return true;
    }
}
