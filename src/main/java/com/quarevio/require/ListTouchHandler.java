package com.quarevio.require;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Touch handler of a list whose items can be swiped sideways: a horizontal swipe over an item
 * longer than a quarter of the list's width reports that item to the callback. Taps and vertical
 * scrolls go on to the list.
 */
public class ListTouchHandler implements View.OnTouchListener {
    public static final int DEFAULT_MODE = 0;
    public static final int DISABLED_MODE = 1;

    public interface Callback {
        void onItemSwiped(int position);
    }

    public int mode = DEFAULT_MODE;
    private final ListView listView;
    private final Callback callback;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = AdapterView.INVALID_POSITION;

    public ListTouchHandler(ListView listView, Callback callback, Context context) {
        this.listView = listView;
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mode != DEFAULT_MODE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downPosition = listView.pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_UP: {
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                if (downPosition != AdapterView.INVALID_POSITION && dx > touchSlop && dx > dy
                        && dx > listView.getWidth() / 4f) {
                    callback.onItemSwiped(downPosition);
                    downPosition = AdapterView.INVALID_POSITION;
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }
}
